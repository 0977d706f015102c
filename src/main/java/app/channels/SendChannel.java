/*
 * Sending side of a channel: send a value or close with a cause.
 */
package app.channels;

public interface SendChannel<E> {
    Object sendValue(E value);

    boolean close(Throwable exception);
}
