/*
 * Exposes values of type T as a Kotlin Flow for collectors to observe.
 */
package app.datastore;

import kotlinx.coroutines.flow.Flow;

public interface DataProvider<T> {
    Flow<T> getData();
}
