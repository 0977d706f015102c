package app.di;

import lazy.LazyValue;

/**
 * Factory that returns a given instance each time {@link #get()} is called. It can return null
 * from {@link #get()} if the instance is null.
 */
public final class InstanceFactory<T> implements Provider<T>, LazyValue<T> {

    /**
     * One shared instance serves every null factory, since they all behave the same.
     */
    private static final InstanceFactory<Object> NULL_INSTANCE = new InstanceFactory<>(null);

    private final T instance;

    private InstanceFactory(T instance) {
        this.instance = instance;
    }

    public static <T> Provider<T> of(T instance) {
        // of rejects null; use ofNullable when the factory may return null.
        return new InstanceFactory<>(Preconditions.checkNotNullWithMessage(instance, "instance cannot be null"));
    }

    public static <T> Provider<T> ofNullable(T instance) {
        // A null instance reuses the shared null factory, so no new object is created.
        return (instance == null) ? nullInstance() : new InstanceFactory<T>(instance);
    }

    @SuppressWarnings("unchecked")
    private static <T> InstanceFactory<T> nullInstance() {
        return (InstanceFactory<T>) NULL_INSTANCE;
    }

    @Override
    public T get() {
        return instance;
    }
}
