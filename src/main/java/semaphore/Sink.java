/*
 * Takes elements either by suspending send or by plain offer.
 */
package semaphore;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface Sink {
    Object send(Object element, Continuation<? super Unit> continuation);

    void offer(Object element);
}
