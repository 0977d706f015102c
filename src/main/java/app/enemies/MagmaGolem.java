/*
 * A heavy enemy with 300 health and threshold 10 that walks left at 70 and uses the base contact
 * check. On contact it turns around by picking one of two attack states at random: 10 or 11, with
 * different animations but the same hit. tryAttack handles one animation frame change per call. It
 * strikes on frame 3 and rests in state 5 when the animation ends, then after a second of rest
 * lets handlePendingTurn resume walking or attack again. On death it passes an all-zero array to
 * setGrid.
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

public class MagmaGolem extends Creature
{
    static final int[] deathVelocity = {0, 0, 0};
    Animation moveAnim;
    private Animation attackAnim;
    private Animation altAttackAnim;

    public MagmaGolem(BaseGameScreen game)
    {
        super(game, GameAssets.getMagmagolemEmpty(), "magmagolem");
        idleAnim = GameAssets.getMagmagolemIdle();
        moveAnim = GameAssets.getMagmagolemWalk();
        attackAnim = GameAssets.getMagmagolemFight1();
        altAttackAnim = GameAssets.getMagmagolemFight2();
        hurtAnim = GameAssets.getMagmagolemDeath();
    }

    @Override
    protected void turnAround()
    {
        // nextInt(2) yields 0 or 1, giving each attack animation an even chance.
        switch (BaseGameScreen.random.nextInt(2)) {
            case 0:
                setState(10);
                break;
            case 1:
                setState(11);
                break;
        }
    }

    @Override
    public void spawn(float x, float approachX, float offsetY, float offset, TrackLayout map, float minX, float maxX, float baseY, Array<GameObject> creatures)
    {
        super.initialize(x, approachX, offsetY, offset, map, minX, maxX, 300, creatures);
        setState(0);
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
        // Consuming frameChanged makes each frame act at most once, so the frame 3 strike is
        // issued only once per attack.
        if (!frameChanged) {
            return false;
        }
        frameChanged = false;

        switch (stateId) {
            case 5:
                if (animTime > 1.0F) {
                    handlePendingTurn(units);
                }
                break;

            case 1:
            case 2:
                checkBlockers(units);
                break;

            case 11:
                if (!animDone) {
                    if (frameIndex == 3) {
                        // Level 20 with damage 20 plus a random 0 to 10, matching state 10.
                        setupAttack(shot, 20, 20, 11);
                        return true;
                    }
                    return false;
                }
                setState(5);
                break;

            case 10:
                if (animDone) {
                    setState(5);
                } else {
                    if (frameIndex == 3) {
                        setupAttack(shot, 20, 20, 11);
                        return true;
                    }
                }
                break;
        }
        return false;
    }

    @Override
    public int getThreshold()
    {
        return 10;
    }

    /**
     * A landing during either attack queues a turn, unless the golem has passed minX.
     */
    @Override
    public void onLanded()
    {
        if (!stuck && (stateId == 10 || stateId == 11)) {
            pendingTurn = true;
        }
    }

    /**
     * Each listed state sets speed and animation before the base setState. Unlisted states such as
     * 4 keep the previous speed and animation.
     */
    @Override
    public void setState(int state)
    {
        switch (state) {
            case 0:
            case 2:
                speed = 0.0F;
                animation = idleAnim;
                break;
            case 1:
                speed = -70.0F;
                animation = moveAnim;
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
            case 11:
                speed = 0.0F;
                animation = altAttackAnim;
                break;

            case 10:
                speed = 0.0F;
                animation = attackAnim;
                break;
        }
        super.setState(state);
    }
}
