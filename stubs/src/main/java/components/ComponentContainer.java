/*
 * Stands in for firebase-components' ComponentContainer: what a component's factory reads its dependencies from.
 */
package components;

import java.util.Set;

public interface ComponentContainer {
    <T> T get(Class<T> type);

    <T> Set<T> getSet(Class<T> type);
}
