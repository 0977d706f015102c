package lazy;

/** Stands in for dagger.Lazy: a value computed on the first get() and kept. */
public interface LazyValue<T> {
    T get();
}
