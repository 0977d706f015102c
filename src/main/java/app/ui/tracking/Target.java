package app.ui.tracking;

/**
 * An object whose press, release, long press, scroll and hover a {@link Listener} hears; the
 * package's callers use it only as a type.
 */
public interface Target {
}
