/*
 * Stands in for the loader interface the loader/ classes implement (its origin is not known; no member is called).
 */
package loading;

public interface Loader<T> {
}
