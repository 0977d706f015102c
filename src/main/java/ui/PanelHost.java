package ui;

import game.Obstacle;
import game.Unit;
import stage.BaseUnit;

/**
 * Panel host contract: entries, sizing, origin, labels, target, grid, readiness, sound, width
 * clamping.
 */
public interface PanelHost {

    s2.a_2<BaseUnit> getEntries();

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
