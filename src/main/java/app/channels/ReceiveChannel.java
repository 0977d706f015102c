package app.channels;

import continuations.ContinuationRef;

public interface ReceiveChannel<E> {
    /**
     * Results are typed as Object rather than E, so callers must cast or unwrap them.
     */
    Object tryReceive();

    Object receiveSuspend(ContinuationRef<? super E> continuation);
}
