/*
 * Serializer contract for T in Kotlin suspend form: readFrom and writeTo finish through their
 * continuations, and getDefaultValue supplies a default value.
 */
package app.datastore;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.io.InputStream;
import java.io.OutputStream;

public interface DataSerializer<T> {

    T getDefaultValue();

    Object readFrom(InputStream input, Continuation<? super T> cont);

    Object writeTo(T data, OutputStream output, Continuation<? super Unit> cont);
}
