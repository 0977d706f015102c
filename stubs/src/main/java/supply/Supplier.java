/*
 * Stands in for javax.inject.Provider: hands out an instance of T.
 */
package supply;

public interface Supplier<T> {
    T get();
}
