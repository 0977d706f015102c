package app.animation;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import stage.BaseUnit;

/**
 * One pillar of the pyramid floor. The cards open (raise) or close (lower) it; it moves through
 * the column frames over their duration, but not while a unit stands on it. It is occupied while
 * fully raised. When it comes to rest at the top it shakes the level.
 */
public class Slot {
    private final PyramidLevel level;
    private final Animation<TextureRegion> column;
    private float x, y;
    private float time;
    private boolean open;
    private boolean blocked;

    public Slot(PyramidLevel level) {
        this.level = level;
        this.column = EnemyAnimations.pyramidColumn();
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    /** Fully raised, whether still opening or held up by a unit. */
    public boolean isOccupied() {
        return time >= column.getAnimationDuration();
    }

    public void update(float delta) {
        if (blocked) {
            return;
        }
        float end = column.getAnimationDuration();
        float before = time;
        time = Math.max(0, Math.min(end, time + (open ? delta : -delta)));
        if (before < end && time == end) {
            level.setOrigin(0.2f, 0.3f);
        }
    }

    /** A unit whose span overlaps the pillar holds it where it is. */
    public void updateTargets(Array<BaseUnit> units) {
        blocked = false;
        for (BaseUnit unit : units) {
            if (unit.right > x && unit.left < x + getWidth()) {
                blocked = true;
                return;
            }
        }
    }

    public int getWidth() {
        return column.getKeyFrame(0).getRegionWidth();
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void draw(Batch batch, float viewX, float offsetX, float offsetY) {
        batch.draw(column.getKeyFrame(time), viewX + x + offsetX, y + offsetY);
    }
}
