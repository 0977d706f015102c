/*
 * A shelled enemy with 1500 health and threshold 40 that walks left at 40 and replaces the shelled
 * blocker check with two passes. Contact with any unit starts strike state 101, and a unit within
 * reach 308 starts hide state 100; both record edgeRatio for that unit. After either animation
 * ends it hands the host a new SpikeTrap built from its stone sprite and rests in state 5 with a
 * turn pending. Strikes land on frame 2, and entering hurt state 3 plays the preloaded death
 * sound.
 */
package app.enemies;

import com.oblanix.inancienttimes.GameAssets;
import com.badlogic.gdx.graphics.g2d.Animation;
import game.ShotInfo;
import game.SpikeTrap;
import com.badlogic.gdx.utils.Array;
import stage.BaseUnit;
import ui.BaseGameScreen;

public class Turtle extends ShelledCreature
{
    static final int[] deathVelocity = {250, 0, 0};
    Animation moveAnim;
    private final Animation attackAnim;
    private final Animation hideAnim;
    private final Animation fallAnim;
    public Turtle(BaseGameScreen game)
    {
        // Reach 308; the loaded stone texture becomes the sprite passed to each SpikeTrap.
        super(game, GameAssets.getTurtleEmpty(), "turtle", 308, "game/turtle/turtle_stone.png");
        idleAnim = GameAssets.getTurtleIdle();
        moveAnim = GameAssets.getTurtleWalk();
        attackAnim = GameAssets.getTurtleFight();
        hideAnim = GameAssets.getTurtleFire();
        fallAnim = GameAssets.getTurtleFightAndFire();
        hurtAnim = GameAssets.getTurtleDeath();
        BaseGameScreen.preloadSound("pavian_death.wav");
    }

    @Override
    protected boolean checkBlockers(Array<BaseUnit> units)
    {
        final float nextX = left;
        final float backLeft = nextX - this.reach;

        for (BaseUnit other : units) {
            if (nextX < other.right) {
                setState(101);
                updateEdgeRatioFor(other);
                return true;
            }
        }

        for (BaseUnit other : units) {
            if (backLeft < other.x) {
                setState(100);
                updateEdgeRatioFor(other);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void turnAround()
    {
        setState(101);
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
        // Each frame is handled once, so frame 2 yields a single strike.
        if (!frameChanged) {
            return false;
        }
        frameChanged = false;

        switch (stateId) {
            case 5 -> {
                if (animTime > 1.0F)
                    handlePendingTurn(units);
            }
            // Hiding waits for its animation, then drops a stone and rests. The pending turn lets
            // handlePendingTurn resume walking after a second unless still blocked.
            case 100 -> {
                if (!animDone) {
                    return false;
                }
                dropStone();
                pendingTurn = true;
                setState(5);
            }
            case 101 -> {
                if (!animDone) {
                    if (frameIndex == 2) {
                        // Level 14 with damage 10 plus a random 0 to 8, so 10 to 18.
                        setupAttack(shot, 14, 10, 9);
                        return true;
                    }
                    return false;
                }
                dropStone();
                pendingTurn = true;
                setState(5);
            }
            // State 10 strikes like 101 but drops no stone.
            case 10 -> {
                if (!animDone) {
                    if (frameIndex == 2) {
                        setupAttack(shot, 14, 10, 9);
                        return true;
                    }
                    return false;
                }
                setState(5);
            }
            case 1, 2 -> {
                checkBlockers(units);
            }
        }
        return false;
    }

    protected void dropStone()
    {
        // Trap x sits three eighths across the body: left 100 and width 80 give 130. Its second
        // argument is a random 14 to 20.
        host.setTarget(
                new SpikeTrap(
                        sprite,
                        BaseGameScreen.random.nextInt(7) + 14,
                        20,
                        left + width * (4 - 1) / 8.0F,
                        y,
                        offsetY,
                        10,
                        x - this.reach - this.width,
                        edgeRatio,
                        minX
                )
        );
    }

    @Override
    protected int getLevel()
    {
        return 1500;
    }

    @Override
    public int getThreshold()
    {
        return 40;
    }

    @Override
    public void onLanded()
    {
        // Landing in rest or any attack state queues a turn unless the turtle has passed minX.
        if (!stuck) {
            switch (stateId) {
                case 5, 10, 11, 101 ->
                        pendingTurn = true;
            }
        }
    }

    @Override
    public void setState(int state)
    {
        // Listed states set speed and animation before the base setState; unlisted states such as
        // 4 keep the previous ones.
        switch (state) {
            case 0:
            case 2:
                speed = 0.0F;
                animation = idleAnim;
                break;
            case 1:
                speed = -40.0F;
                animation = moveAnim;
                break;

            case 100:
                speed = 0.0F;
                animation = hideAnim;
                break;

            case 101:
                speed = 0.0F;
                animation = fallAnim;
                break;

            case 3:
                speed = 0.0F;
                animation = hurtAnim;
                y -= 0.0F;
                offsetY += 0.0F;
                BaseGameScreen.playSound2("pavian_death.wav");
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
