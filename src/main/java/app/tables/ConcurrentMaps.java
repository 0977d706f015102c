/*
 * Creates a ConcurrentHashMap with the given initial capacity and returns it typed as a Map.
 */
package app.tables;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ConcurrentMaps {
    public static final <K, V> Map<K, V> newConcurrentMap(int capacity) {
        return new ConcurrentHashMap<>(capacity);
    }
}
