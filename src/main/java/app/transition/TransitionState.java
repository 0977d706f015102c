package app.transition;

import animation.AnimationFrame;

import grid.Cell;

public class TransitionState implements Cell {

    private float startProgress;
    private float endProgress;

    private Blend blendMode = Blend.ALPHA;

    private AnimationFrame target;

    public TransitionState(AnimationFrame target) {
        this.target = target;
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
    public AnimationFrame getImage() {
        return target;
    }
}
