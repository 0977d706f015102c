/*
 * Tracks which Target is currently active through its inner TrackerListener, which writes the
 * private current field from incoming events. Press, long press and scroll always take over the
 * target. Release clears it only for the same target, and hover claims it only when nothing is
 * tracked. Every boolean callback still returns false.
 */
package app.ui.tracking;

import com.badlogic.gdx.utils.Array;

/**
 * Helper tracking current Target
 */
public abstract class TargetTracker {
    protected final Array<Target> listeners = new Array<>();
    private Target current;

    /**
     * Listener that updates the tracked target.
     */
    public class TrackerListener extends ListenerAdapter {
        @Override
        public boolean onPress(Target current, int button) {
            TargetTracker.this.current = current;
            return false;
        }

        @Override
        public void onRelease(Target current) {
            // The check is by identity, so releasing a different target leaves the tracked one in
            // place.
            if (TargetTracker.this.current == current)
                TargetTracker.this.current = null;

        }

        @Override
        public boolean onLongPress(Target current, int button) {
            TargetTracker.this.current = current;
            return false;
        }

        @Override
        public boolean onScroll(Target current, int button, float distance) {
            TargetTracker.this.current = current;
            return false;
        }

        @Override
        public void onHover(Target current) {
            // Hover never replaces a target taken by press, long press or scroll. It only fills
            // the empty slot.
            if (TargetTracker.this.current == null) {
                TargetTracker.this.current = current;
            }
        }
    }
}
