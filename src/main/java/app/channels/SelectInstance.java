/*
 * Waiter that forwards registration of a segment cancellation handler to its continuation. The
 * public delegate field must be set before invokeOnCancellation is called.
 */
package app.channels;

import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.Waiter;

import kotlinx.coroutines.internal.Segment;

final class SelectInstance<E> implements Waiter {
    public CancellableContinuationImpl<ChannelOutcome<? extends E>> delegate;

    @Override
    public void invokeOnCancellation(Segment<?> handle, int index) {
        this.delegate.invokeOnCancellation(handle, index);
    }
}
