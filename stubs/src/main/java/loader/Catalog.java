package loader;

/** Stands in for the type CatalogLoader loads (its origin is not known; no member is called). */
public final class Catalog {
}
