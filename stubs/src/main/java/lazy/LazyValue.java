/*
 * Stands in for dagger.Lazy: a value computed on the first get() and kept.
 */
package lazy;

public interface LazyValue<T> {
    T get();
}
