/*
 * Receiving side of a channel: an immediate try plus a continuation-taking receive.
 */
package app.channels;

import kotlin.coroutines.Continuation;

public interface ReceiveChannel<E> {
    Object tryReceive();

    Object receiveSuspend(Continuation<? super E> continuation);
}
