package loader;

/** Stands in for the type JournalLoader loads (its origin is not known; no member is called). */
public final class Journal {
}
