package app.transition;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import grid.Cell;

/**
 * Grid cell that shows a texture region scaled by two progress values.
 */
public class TransitionState implements Cell {

    private float startProgress;
    private float endProgress;

    private Blend blendMode = Blend.ALPHA;

    private TextureRegion target;

    public TransitionState(TextureRegion target) {
        this.target = target;
        // Both values start at 1, so a new state reports scale 1 on each axis and the region draws
        // at full size.
        this.startProgress = 1f;
        this.endProgress = 1f;
    }

    @Override
    public float getScaleX() {
        return startProgress;
    }

    @Override
    public float getScaleY() {
        return endProgress;
    }

    @Override
    public TextureRegion getImage() {
        return target;
    }
}
