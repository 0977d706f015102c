/*
 * Stands in for the type JournalLoader loads (its origin is not known; no member is called).
 */
package loader;

public final class Journal {
}
