package app.channels;

import coroutines.CancellableTask;
import coroutines.CancellationWaiter;

import coroutinesinternal.ListSegment;

final class SelectInstance<E> implements CancellationWaiter {
    public CancellableTask<ChannelOutcome<? extends E>> delegate;

    @Override
    public void onCancellation(ListSegment<?> handle, int index) {
        // Forwards the call unchanged, so delegate must be assigned before any cancellation
        // arrives.
        this.delegate.onCancellation(handle, index);
    }
}
