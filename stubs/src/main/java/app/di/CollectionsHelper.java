/*
 * Stands in for dagger.internal.DaggerCollections: collections sized ahead for a known count.
 */
package app.di;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class CollectionsHelper {
    static <T> List<T> presizedList(int size) {
        return new ArrayList<>(size);
    }

    static <T> Set<T> setWithExpectedSize(int expectedSize) {
        return new HashSet<>((int) Math.ceil(expectedSize / 0.75));
    }
}
