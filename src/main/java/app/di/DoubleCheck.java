package app.di;

import lazy.LazyValue;
import supply.Supplier;

/**
 * A {@link Supplier} that queries its delegate once, using double-checked locking, and caches the
 * result.
 *
 * <p>It can be used when a factory <b>must</b> return the same instance of a type for each call to
 * {@link #get()}.
 */
public final class DoubleCheck<T> implements Supplier<T>, LazyValue<T> {

    /**
     * A private sentinel that no supplier can return, so a cached null still counts as set.
     */
    private static final Object UNINITIALIZED = new Object();

    private volatile Supplier<T> delegate;
    private volatile Object cachedValue = UNINITIALIZED;

    private DoubleCheck(Supplier<T> delegate) {
        this.delegate = delegate;
    }

    /**
     * Returns a {@link LazyValue} that caches the value from the given delegate provider.
     */
    @SuppressWarnings("unchecked")
    public static <P extends Supplier<T>, T> LazyValue<T> lazy(P delegate) {
        // A supplier that is already a LazyValue is returned as is instead of being wrapped again.
        if (delegate instanceof LazyValue) {
            return (LazyValue<T>) delegate;
        }
        return new DoubleCheck<T>(Preconditions.checkNotNullValue(delegate));
    }

    /**
     * Returns a caching provider.
     */
    public static <P extends Supplier<T>, T> Supplier<T> provider(P delegate) {
        Preconditions.checkNotNullValue(delegate);
        // A DoubleCheck already caches, so it is returned without adding another layer.
        if (delegate instanceof DoubleCheck) {
            return delegate;
        }
        return new DoubleCheck<T>(delegate);
    }

    /**
     * Throws if {@code currentValue} was already set by a recursive call and differs from
     * {@code newValue}; otherwise returns {@code newValue}.
     */
    public static Object reentrantCheck(Object currentValue, Object newValue) {
        // Anything other than the sentinel means delegate.get() called get() recursively and a
        // value was already stored.
        boolean isReentrant = currentValue != UNINITIALIZED;
        if (isReentrant && currentValue != newValue) {
            throw new IllegalStateException(
                    "Scoped provider was invoked recursively returning "
                            + "different results: "
                            + currentValue
                            + " & "
                            + newValue
                            + ". This is likely due to a "
                            + "circular dependency.");
        }
        return newValue;
    }

    /**
     * Returns the cached value if present, otherwise querying the delegate.
     */
    @SuppressWarnings("unchecked") // cast only happens when result comes from the provider
    @Override
    public T get() {
        Object result = cachedValue;
        // Fast path reads the volatile field once and takes no lock.
        if (result == UNINITIALIZED) {
            synchronized (this) {
                // Read again under the lock, because another thread may have filled the cache in
                // the meantime.
                result = cachedValue;
                if (result == UNINITIALIZED) {
                    result = delegate.get();
                    // Reading cachedValue again catches a value stored by a recursive get() on
                    // this thread.
                    cachedValue = reentrantCheck(cachedValue, result);
                    // The delegate is no longer needed once the value is cached
                    delegate = null;
                }
            }
        }
        return (T) result;
    }
}
