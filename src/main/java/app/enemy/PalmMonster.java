/*
 * An enemy that takes a stone and flings it, driven by state numbers 0 to 4, each with its own
 * animation. grab moves it from idle (0) to 1 while it holds the stone. In update, when a
 * non-looping animation has finished, 1 goes to 2 once the stone is close enough, 2 goes to 3 and
 * 4 goes back to 0. While in 3, PalmStrikeAction can start fireProjectile, which parks the stone
 * and enters 4. On frame 1 of state 4 the stone gets its velocity and is released.
 */
package app.enemy;

import com.oblanix.inancienttimes.GameAssets;

import app.stone.PavianStone;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Batch;
import game.Actor;
import game.ItemCost;
import game.Recipe;
import ui.BaseGameScreen;

public class PalmMonster extends Actor {
    public static String palmType = "palm";
    private Animation<TextureRegion> currentAnimation;
    private float animTime;
    private int state;
    private boolean animFinished;
    private int frameIndex;
    private PavianStone target;
    private int lastFrame;
    private boolean frameChanged;
    private float frameTimer;
    private Animation<TextureRegion> idleAnimation = EnemyAnimations.getPalmIdleAnimation();
    private Animation<TextureRegion> prepareAnimation = EnemyAnimations.getPalmBowAnimation();
    private Animation<TextureRegion> strikeAnimation = EnemyAnimations.getPalmChargeAnimation();
    private Animation<TextureRegion> recoverAnimation = EnemyAnimations.getPalmReadyAnimation();
    private Animation<TextureRegion> retreatAnimation = EnemyAnimations.getPalmFireAnimation();

    PalmMonster() {
        Object[] keyFrames = strikeAnimation.getKeyFrames();
        // Width is twice the x offset of the last strike frame, and the label height comes from
        // the first idle frame.
        width = ((GameAssets.OffsetFrame) keyFrames[keyFrames.length - 1]).getOffsetX() * 2;
        labelOffset = ((GameAssets.OffsetFrame) idleAnimation.getKeyFrame(0)).getLabelOffset();
        setState(0);
        BaseGameScreen.preloadSound("palm_fire.wav");
    }

    private void fireProjectile() {
        BaseGameScreen.playSound2("palm_fire.wav");
        setState(4);
        // The stone is held at the launch point with zero velocity until frame 1 of the state-4
        // animation gives it speed.
        target.setState(106);
        target.setPositionAndVelocity(x + width / 4.0F, y + labelOffset, 0.0F, 0.0F);
    }

    private boolean isRecovering() {
        return state == 3;
    }

    @Override
    public void draw(Batch canvas, float dx, float dy) {
        ((GameAssets.OffsetFrame) (TextureRegion) currentAnimation.getKeyFrame(animTime)).drawSpriteMirrored(canvas, x + dx, y + offsetY + dy, false);
    }

    @Override
    public void update(float delta) {
        animTime += delta;
        frameTimer += delta;
        // A looping animation never counts as finished here, so it never triggers the state
        // changes below.
        animFinished = currentAnimation.getPlayMode() != Animation.PlayMode.LOOP && currentAnimation.isAnimationFinished(animTime);
        int newFrame = currentAnimation.getKeyFrameIndex(animTime);
        frameIndex = newFrame;
        // Marks a frame change when the frame index changes, or after more than 0.1 s on the same
        // frame.
        if (lastFrame != newFrame || frameTimer > 0.1) {
            frameTimer = 0.0F;
            lastFrame = newFrame;
            frameChanged = true;
        }
        if (animFinished) {
            int currentState = state;
            float stoneX;
            if (currentState == 2) {
                setState(3);
            } else if (currentState == 4) {
                setState(0);
            } else if (currentState == 1) {
                stoneX = target.x;
                float palmX = x;
                if (stoneX >= palmX - width / 2.0F) {
                    target.x = palmX;
                    target.setState(105);
                    setState(2);
                }
            }
        } else if (frameChanged) {
            // Clearing target makes isFree true while the palm is still in state 4.
            if (state == 4 && newFrame == 1) {
                target.setPositionAndVelocity(x + width / 4.0F, y + labelOffset, 300.0F, 820.0F);
                target = null;
            }
            frameChanged = false;
        }
    }

    public float getSize() {
        return width;
    }

    public void setPosition(float newX, float newY, float newOffsetY) {
        x = newX;
        y = newY;
        offsetY = newOffsetY;
    }

    public boolean isFree() {
        return target == null;
    }

    boolean grab(PavianStone stone) {
        // Only an idle palm accepts a stone, and the stone takes the palm's vertical offset.
        if (state == 0) {
            setState(1);
            stone.offsetY = offsetY;
            target = stone;
            return true;
        } else {
            return false;
        }
    }

    /**
     * An unknown number keeps the previous animation but is still stored as the state, and timing
     * is reset in every case.
     */
    public void setState(int state) {
        Animation<TextureRegion> anim;
        switch (state) {
            case 0:
                anim = idleAnimation;
                currentAnimation = anim;
                break;
            case 1:
                anim = prepareAnimation;
                currentAnimation = anim;
                break;
            case 2:
                anim = strikeAnimation;
                currentAnimation = anim;
                break;
            case 3:
                anim = recoverAnimation;
                currentAnimation = anim;
                break;
            case 4:
                anim = retreatAnimation;
                currentAnimation = anim;
        }

        this.state = state;
        animTime = 0.0F;
        frameIndex = 0;
        lastFrame = 0;
        animFinished = false;
        frameChanged = false;
    }

    /**
     * A recipe-based action tied to one palm. It may start only while that palm is in state 3, and
     * starting it fires the held stone.
     */
    public static class PalmStrikeAction extends Recipe {
        final PalmMonster owner;

        PalmStrikeAction(PalmMonster owner) {
            super(14, 0, 1, 0, 0, new ItemCost[0], null, 0.0F);
            this.owner = owner;
        }

        public void onStart() {
            owner.fireProjectile();
        }

        public boolean canStrike() {
            return owner.isRecovering();
        }
    }

    public static final String KEY = palmType;

    /**
     * Ready when no stone is held: the same as isFree.
     */
    public boolean isReady() {
        return isFree();
    }

    /**
     * The battle screen's name for grab.
     */
    boolean load(PavianStone stone) {
        return grab(stone);
    }
}
