/*
 * Suspend-style update that takes a suspend transform from T to T and delivers the resulting T
 * through the continuation.
 */
package app.datastore;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public interface DataUpdater<T> {

    Object update(Function2<? super T, ? super Continuation<? super T>, ? extends Object> transform, Continuation<? super T> cont);
}
