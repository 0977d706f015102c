/*
 * Stands in for firebase-components' Dependency: a type a component needs, alone or as a set.
 */
package components;

public final class Dependencies {
    final Class<?> type;
    final boolean set;

    private Dependencies(Class<?> type, boolean set) {
        this.type = type;
        this.set = set;
    }

    public static Dependencies required(Class<?> type) {
        return new Dependencies(type, false);
    }

    public static Dependencies setOf(Class<?> type) {
        return new Dependencies(type, true);
    }
}
