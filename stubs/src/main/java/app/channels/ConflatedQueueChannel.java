/*
 * Stands in for kotlinx's ConflatedBufferedChannel: a full buffer never fails a send; DROP_OLDEST
 * drops the oldest queued item for the new one, DROP_LATEST drops the new one. A dropped item goes
 * to the undelivered-element callback.
 */
package app.channels;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ConflatedQueueChannel<E> extends BufferedQueueChannel<E> {
    private final OverflowPolicy onBufferOverflow;

    public ConflatedQueueChannel(int capacity, OverflowPolicy onBufferOverflow, Function1<? super E, Unit> onUndeliveredElement) {
        super(capacity, onUndeliveredElement);
        this.onBufferOverflow = onBufferOverflow;
    }

    @Override
    Object overflow(E value) {
        if (onBufferOverflow == OverflowPolicy.DROP_OLDEST) {
            undelivered(queue.poll());
            queue.add(value);
        } else {
            undelivered(value);
        }
        return ChannelOutcome.success(Unit.INSTANCE);
    }
}
