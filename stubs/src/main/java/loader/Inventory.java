/*
 * Stands in for the type InventoryLoader loads (its origin is not known; no member is called).
 */
package loader;

public final class Inventory {
}
