/*
 * Picks a concrete channel for a capacity and overflow policy, or fills in defaults from a bit
 * mask first. SUSPEND mostly yields a BufferedQueueChannel, and other policies yield a
 * ConflatedQueueChannel.
 */
package app.channels;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ChannelKt {

    /**
     * Creates a channel with the specified buffer capacity.
     *
     * @param capacity either a positive channel capacity or one of the special values -2, -1, 0 and {@link Integer#MAX_VALUE}.
     * @param onBufferOverflow configures an action on buffer overflow.
     */
    public static final <E> Channel<E> createChannel(int capacity, OverflowPolicy onBufferOverflow, final Function1<? super E, Unit> onUndeliveredElement) {
        BufferedQueueChannel channel;

        // Each case returns at once. Both classes go into one BufferedQueueChannel local, so
        // ConflatedQueueChannel must be a subtype of it for this to compile.
        switch (capacity) {
            // With SUSPEND, -2 takes the shared default buffer, which is 64 unless the system
            // property sets a value between 1 and 2147483646. Any other policy gets a one-slot
            // conflated channel.
            case -2:
                if (onBufferOverflow == OverflowPolicy.SUSPEND) {
                    channel = new BufferedQueueChannel(Channel.FACTORY.getDefaultBuffer(), onUndeliveredElement);
                    return channel;
                }

                channel = new ConflatedQueueChannel(1, onBufferOverflow, onUndeliveredElement);
                return channel;
            case -1:
                // -1 accepts only SUSPEND and rejects anything else. The channel it builds has
                // capacity 1 and uses DROP_OLDEST, whatever policy was passed.
                if (onBufferOverflow != OverflowPolicy.SUSPEND) {
                    throw new IllegalArgumentException(
                            "CONFLATED capacity cannot be used with non-default onBufferOverflow".toString()
                    );
                } else {
                    channel = new ConflatedQueueChannel(1, OverflowPolicy.DROP_OLDEST, onUndeliveredElement);
                    return channel;
                }
            case 0:
                // With SUSPEND, 0 gives a zero-size buffered channel. A non-suspending policy
                // cannot use zero slots, so it gets capacity 1 instead.
                if (onBufferOverflow == OverflowPolicy.SUSPEND) {
                    channel = new BufferedQueueChannel(0, onUndeliveredElement);
                    return channel;
                } else {
                    channel = new ConflatedQueueChannel(1, onBufferOverflow, onUndeliveredElement);
                    return channel;
                }
            // Integer.MAX_VALUE always builds a buffered channel and never looks at
            // onBufferOverflow.
            case Integer.MAX_VALUE:
                channel = new BufferedQueueChannel(Integer.MAX_VALUE, onUndeliveredElement);
                return channel;
            default:
                // A positive capacity is kept as given. For example, 10 with DROP_LATEST gives
                // ConflatedQueueChannel(10, DROP_LATEST, callback).
                if (onBufferOverflow == OverflowPolicy.SUSPEND) {
                    channel = new BufferedQueueChannel(capacity, onUndeliveredElement);
                } else {
                    channel = new ConflatedQueueChannel(capacity, onBufferOverflow, onUndeliveredElement);
                }

                return channel;
        }
    }

    /**
     * Calls {@link #createChannel} with defaults for the arguments whose bit is set in {@code flags}.
     */
    public static Channel createChannelWithDefaults(int capacity, OverflowPolicy onBufferOverflow, Function1 onUndeliveredElement,
                                        int flags, Object unused) {
        // Each set bit replaces one argument: bit 1 sets capacity to 0, bit 2 sets the policy to
        // SUSPEND, and bit 4 sets the callback to null. For example, flags 3 turn (10,
        // DROP_OLDEST, cb) into (0, SUSPEND, cb), a zero-size buffered channel. The last parameter
        // is never read.
        if ((flags & 1) != 0) {
            capacity = 0;
        }

        if ((flags & 2) != 0) {
            onBufferOverflow = OverflowPolicy.SUSPEND;
        }

        if ((flags & 4) != 0) {
            onUndeliveredElement = null;
        }

        return createChannel(capacity, onBufferOverflow, onUndeliveredElement);
    }
}
