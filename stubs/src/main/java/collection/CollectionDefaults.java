/*
 * Stands in for the library's shared empty collection (its origin is not known).
 */
package collection;

import java.util.Collections;
import java.util.List;

public final class CollectionDefaults {
    public static <T> List<T> empty() {
        return Collections.emptyList();
    }
}
