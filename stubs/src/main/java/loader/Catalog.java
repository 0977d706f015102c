/*
 * Stands in for the type CatalogLoader loads (its origin is not known; no member is called).
 */
package loader;

public final class Catalog {
}
