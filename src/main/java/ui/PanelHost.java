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
}
