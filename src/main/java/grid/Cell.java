package grid;

import graphics.AnimationFrame;

public interface Cell {
    enum Blend {NONE, ALPHA}

    float getScaleX();

    float getScaleY();

    /**
     * Frame to draw, scaled by getScaleX and getScaleY.
     */
    AnimationFrame getImage();
}
