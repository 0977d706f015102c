/*
 * Holds one ItemDef built from five empty collections when the class loads, and getShared returns
 * that same instance on every call.
 */
package app.shared;

import collection.CollectionDefaults;

public final class SharedDefaults {
    private static final ItemDef shared = new ItemDefImpl(CollectionDefaults.empty(), CollectionDefaults.empty(), CollectionDefaults.empty(), CollectionDefaults.empty(), CollectionDefaults.empty());

    public static final ItemDef getShared() {
        return shared;
    }
}
