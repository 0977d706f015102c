/*
 * Provider whose real supplier is attached after construction, so a provider can be handed out
 * before its supplier exists. setDelegate may run at most once per instance, and get fails until
 * it has run.
 */
package app.di;

import supply.Supplier;

/** Provider whose delegate is set once after construction. */
public final class DelegateFactory<T> implements Provider<T> {

    private Supplier<T> delegate;

    /**
     * Rejects a null delegate before anything else. The first argument must really be a
     * DelegateFactory or the cast throws, and a second call throws IllegalStateException.
     */
    public static <T> void setDelegate(Supplier<T> delegateFactory, Supplier<T> delegate) {
        Preconditions.checkNotNullValue(delegate);
        DelegateFactory<T> asDelegateFactory = (DelegateFactory<T>) delegateFactory;
        if (asDelegateFactory.delegate != null) {
            throw new IllegalStateException();
        }
        asDelegateFactory.delegate = delegate;
    }

    @Override
    public T get() {
        // The field is read once into a local, so the null check and the call use the same value.
        Supplier<T> delegate = this.delegate;
        if (delegate == null) {
            throw new IllegalStateException();
        }
        return delegate.get();
    }
}
