/*
 * Stands in for kotlinx's BufferedChannel, the channel core that is absent here. Items wait in a
 * queue of the given capacity (0: none, a send succeeds only into a waiting receiver). It does not
 * suspend senders: a send to a full buffer fails, and overflow() lets a subclass drop instead.
 */
package app.channels;

import java.util.ArrayDeque;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;

public class BufferedQueueChannel<E> implements Channel<E> {
    final int capacity;
    final Function1<? super E, Unit> onUndeliveredElement;
    final ArrayDeque<E> queue = new ArrayDeque<>();
    private final ArrayDeque<Continuation<? super E>> receivers = new ArrayDeque<>();
    private boolean closed;
    private Throwable closeCause;

    public BufferedQueueChannel(int capacity, Function1<? super E, Unit> onUndeliveredElement) {
        this.capacity = capacity;
        this.onUndeliveredElement = onUndeliveredElement;
    }

    @Override
    public synchronized Object sendValue(E value) {
        if (closed) {
            undelivered(value);
            return ChannelOutcome.closed(closeCause);
        }
        Continuation<? super E> receiver = receivers.poll();
        if (receiver != null) {
            receiver.resumeWith(value);
        } else if (queue.size() < capacity) {
            queue.add(value);
        } else {
            return overflow(value);
        }
        return ChannelOutcome.success(Unit.INSTANCE);
    }

    /** A full buffer: the send fails, since this channel cannot suspend the sender. */
    Object overflow(E value) {
        return ChannelOutcome.failure();
    }

    final void undelivered(E value) {
        if (onUndeliveredElement != null) {
            onUndeliveredElement.invoke(value);
        }
    }

    @Override
    public synchronized Object tryReceive() {
        if (!queue.isEmpty()) {
            return ChannelOutcome.success(queue.poll());
        }
        return closed ? ChannelOutcome.closed(closeCause) : ChannelOutcome.failure();
    }

    /** Returns the next item, or keeps the continuation for the next send and returns the suspended marker. */
    @Override
    public synchronized Object receiveSuspend(Continuation<? super E> continuation) {
        if (!queue.isEmpty()) {
            return queue.poll();
        }
        if (closed) {
            throw receiveFailure();
        }
        receivers.add(continuation);
        return IntrinsicsKt.getCOROUTINE_SUSPENDED();
    }

    @Override
    public synchronized boolean close(Throwable exception) {
        if (closed) {
            return false;
        }
        closed = true;
        closeCause = exception;
        for (Continuation<? super E> receiver; (receiver = receivers.poll()) != null; ) {
            receiver.resumeWith(ResultKt.createFailure(receiveFailure()));
        }
        return true;
    }

    private RuntimeException receiveFailure() {
        return closeCause instanceof RuntimeException ? (RuntimeException) closeCause
                : new ChannelEmptyException("Channel was closed");
    }
}
