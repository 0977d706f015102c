/*
 * Unchecked exception type for a channel with no element to receive.
 */
package app.channels;

import java.util.NoSuchElementException;

public final class ChannelEmptyException extends NoSuchElementException {
    public ChannelEmptyException(String msg) {
        super(msg);
    }
}
