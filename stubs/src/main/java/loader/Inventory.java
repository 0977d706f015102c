package loader;

/** Stands in for the type InventoryLoader loads (its origin is not known; no member is called). */
public final class Inventory {
}
