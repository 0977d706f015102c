/*
 * Stands in for firebase-components' Component with its Builder (one type here): the type it
 * provides, whether it adds to the set of that type, its dependencies, and the factory that makes
 * the instance from a container.
 */
package components;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ComponentBuilder<T> {
    final Class<T> type;
    final boolean set;
    final List<Dependencies> dependencies = new ArrayList<>();
    private Factory<T> factory;

    private ComponentBuilder(Class<T> type, boolean set) {
        this.type = type;
        this.set = set;
    }

    public static <T> ComponentBuilder<T> builder(Class<T> type) {
        return new ComponentBuilder<>(type, false);
    }

    public static <T> ComponentBuilder<T> setBuilder(Class<T> type) {
        return new ComponentBuilder<>(type, true);
    }

    public static <T> ComponentBuilder<T> ofSetValue(T value, Class<T> type) {
        return setBuilder(type).factory(container -> value).build();
    }

    public ComponentBuilder<T> add(Dependencies dependency) {
        dependencies.add(dependency);
        return this;
    }

    public ComponentBuilder<T> factory(Factory<T> factory) {
        this.factory = factory;
        return this;
    }

    public ComponentBuilder<T> build() {
        Objects.requireNonNull(factory, "Missing required property: factory.");
        return this;
    }

    /** Makes the instance from what the container provides. */
    public T create(ComponentContainer container) {
        return factory.create(container);
    }

    public interface Factory<T> {
        T create(ComponentContainer container);
    }
}
