package app.enemies;

import com.badlogic.gdx.graphics.g2d.Animation;
import game.ShotInfo;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import stage.BaseUnit;
import ui.BaseGameScreen;

/**
 * Shared behaviour for the colored snakes: they walk left at 50, and turning around means a bite
 * in state 10. tryAttack acts once per animation frame change. During the bite it calls the
 * subclass's setupBite on frame 3 and returns true that once, then rests in state 5 when the
 * animation ends. After a second of rest, handlePendingTurn either resumes walking or bites again,
 * and walking states check for blockers.
 */
abstract class SnakeBase extends Creature
{
    Animation moveAnim;
    Animation attackAnim;

    SnakeBase(BaseGameScreen game, Vector2 size, String name)
    {
        super(game, size, name);
    }

    @Override
    protected void turnAround()
    {
        setState(10);
    }

    @Override
    public boolean tryAttack(Array<BaseUnit> units, ShotInfo shot)
    {
        if (!frameChanged) {
            return false;
        }
        // Clearing the flag ensures frame 3 fires the bite only once.
        frameChanged = false;

        switch (stateId) {
            case 10:
                if (animDone) {
                    setState(5);
                } else if (frameIndex == 3) {
                    setupBite(shot);
                    return true;
                }
                break;
            
            case 5:
                if (animTime > 1.0F) {
                    handlePendingTurn(units);
                }
                break;
                
            case 1:
            case 2:
                checkBlockers(units);
                break;
        }
        return false;
    }

    abstract void setupBite(ShotInfo shot);

    /**
     * State 11 is never set by these snakes, so in practice only a landing mid-bite queues a turn;
     * passing minX disables it.
     */
    @Override
    public void onLanded()
    {
        if (!stuck && (stateId == 10 || stateId == 11)) {
            pendingTurn = true;
        }
    }

    /**
     * States missing here, such as 4, keep the previous speed and animation before the base
     * setState runs.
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
                speed = -50.0F;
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

            case 10:
                speed = 0.0F;
                animation = attackAnim;
                break;
        }
        super.setState(state);
    }
}
