package ui;

import game.Obstacle;
import game.Unit;
import stage.BaseUnit;
import com.badlogic.gdx.utils.Array;

/**
 * Panel host contract: entries, sizing, origin, labels, target, grid, readiness, sound, width
 * clamping.
 */
public interface PanelHost {

    Array<BaseUnit> getEntries();

    void setSize(float width, float height);

    void setOrigin(float orientation, float ht);

    void addEntry(BaseUnit entry);

    void addLabel(Unit tower);

    void setTarget(Obstacle target);

    void setGrid(int[] array);

    boolean isReady();

    void playSound(String sound);

    float clampWidth(float stageWidth, float v);

    /** Creatures hand their reward to the host at death: the same as setGrid. */
    default void addReward(int[] array) {
        setGrid(array);
    }

    /** The same as setGrid. */
    default void setFrameSteps(int[] array) {
        setGrid(array);
    }

    /** The same as setGrid. */
    default void setDwellTimes(int[] array) {
        setGrid(array);
    }

    /** The same as setGrid. */
    default void applyPattern(int[] array) {
        setGrid(array);
    }

    /** Creatures and units put their shots in play: the same as setTarget. */
    default void addProjectile(Obstacle target) {
        setTarget(target);
    }

    /** Shakes the screen: the same as setSize. */
    default void shake(float strength, float duration) {
        setSize(strength, duration);
    }

    /** The same as setOrigin. */
    default void setShake(float strength, float duration) {
        setOrigin(strength, duration);
    }

    /** The same as clampWidth. */
    default float findBlockingWithin(float left, float right) {
        return clampWidth(left, right);
    }

    /** A caught flyer joins the host's actors: the same as addLabel. */
    default void addFlyer(Unit flyer) {
        addLabel(flyer);
    }
}
