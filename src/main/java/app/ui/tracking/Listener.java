/*
 * Input callbacks on a Target for press, release, long press, scroll and hover. Four methods
 * report a boolean back to the caller.
 */
package app.ui.tracking;

/**
 * Generalized callback for {@link Target}
 */
public interface Listener {
    boolean onPress(Target object, int button);

    void onRelease(Target object);

    boolean onLongPress(Target object, int button);

    boolean onScroll(Target object, int button, float direction);

    void onHover(Target object);
}
