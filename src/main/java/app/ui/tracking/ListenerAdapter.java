/*
 * No-op implementation of every Listener callback. Each boolean method returns false and each void
 * method does nothing, so subclasses override only the events they need.
 */
package app.ui.tracking;

/**
 * Stubs of all callbacks of {@link Listener}
 */
public class ListenerAdapter implements Listener {
    @Override
    public boolean onPress(Target object, int button) {
        return false;
    }

    @Override
    public void onRelease(Target object) {

    }

    @Override
    public boolean onLongPress(Target object, int button) {
        return false;
    }

    @Override
    public boolean onScroll(Target object, int button, float direction) {
        return false;
    }

    @Override
    public void onHover(Target object) {

    }
}
