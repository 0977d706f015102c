/*
 * Unchecked exception type for a channel used in the wrong state.
 */
package app.channels;

public final class ChannelStateException extends IllegalStateException {
    public ChannelStateException(String msg) {
        super(msg);
    }
}
