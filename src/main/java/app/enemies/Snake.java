/*
 * Unlike the colored snakes, this one spawns already walking, facing a random way, and keeps the
 * minX it was given. Its own walking step rides the ground and reverses between minX and maxX, so
 * stuck and hitLine never apply to it. While walking unblocked for over a second, each frame
 * change has a 1 in 100 chance to rest in state 100. From rest, update wakes it with the same odds
 * once its cooldown passes. Turning around is a bite in state 10.
 */
package app.enemies;

import com.oblanix.inancienttimes.GameAssets;
import com.badlogic.gdx.graphics.g2d.Animation;
import game.GameObject;
import game.ShotInfo;
import com.badlogic.gdx.utils.Array;
import stage.BaseUnit;
import ui.BaseGameScreen;
import ui.TrackLayout;

/**
 * A snake that patrols back and forth between its left and right bounds.
 */
public class Snake extends Creature
{
    static final int[] deathVelocity = {40, 0, 0};
    Animation moveAnim;
    private Animation attackAnim;

    public Snake(BaseGameScreen game)
    {
        super(game, GameAssets.getSnakeGreenEmptyTexture(), "snake");
        idleAnim = GameAssets.getSnakeGreenIdle();
        moveAnim = GameAssets.getSnakeGreenWalk();
        attackAnim = GameAssets.getSnakeGreenFight1();
        hurtAnim = GameAssets.getSnakeGreenDeath();
    }

    @Override
    protected void turnAround()
    {
        setState(10);
    }

    @Override
    public void spawn(float x, float approachX, float offsetY, float offset, TrackLayout map, float minX, float maxX, float baseY, Array<GameObject> creatures)
    {
        super.initialize(x, approachX, offsetY, offset, map, minX, maxX, 20, creatures);
        // Replaces the randomly narrowed minX from initialize, and snaps offsetY to offset so the
        // approach step has nothing to do.
        this.minX = minX;
        this.offsetY = this.offset;
        // flipped true means moving right at +60; false means left at -60.
        flipped = BaseGameScreen.random.nextBoolean();
        setState(1);
    }

    @Override
    protected void onHurtEnd()
    {
        setState(4);
        host.setGrid(deathVelocity);
    }

    @Override
    public boolean tryAttack(Array<BaseUnit> units, ShotInfo shot)
    {
        if (!frameChanged) {
            return false;
        }
        frameChanged = false;

        // Arrow cases do not fall through; only the bite returns true.
        switch (stateId) {
            case 5 -> {
                if (animTime > 1.0F)
                    handlePendingTurn(units);
            }
            case 10 -> {
                if (animDone) {
                    setState(5);
                } else if (frameIndex == 3) {
                    // Level 16 with damage 6 plus a random 0 to 4, so 6 to 10.
                    setupAttack(shot, 16, 6, 5);
                    return true;
                }
            }
            case 1, 2 -> {
                // occasionally stop to rest
                if (!checkBlockers(units)) {
                    if (animTime > 1.0F) {
                        if (BaseGameScreen.random.nextInt(100) == 0) {
                            setState(100);
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    protected void updateWalking(float delta)
    {
        // Moving left at -60 with left below minX, speed becomes +60 and flipped becomes true.
        // Keeping flipped in step means a later setState(1) resumes the same direction.
        y = map.getHeightAt(x);
        if (speed < 0.0F) {
            if (left < minX) {
                speed = -speed;
                flipped = true;
            }
        } else {
            if (right > maxX) {
                speed = -speed;
                flipped = false;
            }
        }
    }

    @Override
    public void update(float delta)
    {
        super.update(delta);
        // The wake-up chance is rolled on every update, not on each frame change.
        if (stateId == 100 && animTime > cooldown && BaseGameScreen.random.nextInt(100) == 0) {
            setState(1);
        }
    }

    @Override
    public int getThreshold()
    {
        return 4;
    }

    @Override
    public void onLanded()
    {
        if (!stuck && stateId == 10)
            pendingTurn = true;
    }

    @Override
    public void setState(int state)
    {
        switch (state) {
            case 1:
                speed = flipped ? 60.0F : -60.0F;
                animation = moveAnim;
                break;
            case 100:
                speed = 0.0F;
                animation = idleAnim;
                break;
            case 0:
            case 2:
                speed = 0.0F;
                animation = idleAnim;
                break;

            case 3:
                speed = 0.0F;
                animation = hurtAnim;
                y -= 0.0F;
                offsetY += 0.0F;
                break;

            case 5:
            case 6:
                speed = 0.0F;
                animation = idleAnim;
                break;

            case 10:
                speed = 0.0F;
                animation = attackAnim;
                break;
        }
        super.setState(state);
    }
}
