package supply;

/** Stands in for javax.inject.Provider: hands out an instance of T. */
public interface Supplier<T> {
    T get();
}
