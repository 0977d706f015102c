/*
 * Suspend-style operations on T: validity check, reset and sanitize, each finishing through its
 * continuation.
 */
package app.datastore;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface DataSource<T> {

    Object isValid(T data, Continuation<? super Boolean> cont);

    Object reset(Continuation<? super Unit> cont);

    Object sanitize(T data, Continuation<? super T> cont);
}
