/*
 * Stands in for kotlinx's ChannelResult: a value, a failure (nothing to take or no room), or closed with its cause.
 */
package app.channels;

public final class ChannelOutcome<T> {
    final T value;
    final boolean failed;
    final boolean closed;
    final Throwable cause;

    private ChannelOutcome(T value, boolean failed, boolean closed, Throwable cause) {
        this.value = value;
        this.failed = failed;
        this.closed = closed;
        this.cause = cause;
    }

    static <T> ChannelOutcome<T> success(T value) {
        return new ChannelOutcome<>(value, false, false, null);
    }

    static <T> ChannelOutcome<T> failure() {
        return new ChannelOutcome<>(null, true, false, null);
    }

    static <T> ChannelOutcome<T> closed(Throwable cause) {
        return new ChannelOutcome<>(null, true, true, cause);
    }
}
