/*
 * Defines a green snake on the shared snake behaviour: it has green animations, 60 health,
 * threshold 4 and starts in idle state 0. When its hurt animation ends it enters state 4 and
 * passes {30, 0, 0} to the host's setGrid.
 */
package app.enemies;

import com.oblanix.inancienttimes.GameAssets;
import game.GameObject;
import game.ShotInfo;
import com.badlogic.gdx.utils.Array;
import ui.BaseGameScreen;
import ui.TrackLayout;

/**
 * A green snake.
 */
public class GreenSnake extends SnakeBase
{
    static final int[] deathVelocity = {30, 0, 0};

    public GreenSnake(BaseGameScreen game)
    {
        super(game, GameAssets.getSnakeGreenEmptyTexture(), "green_snake");
        idleAnim = GameAssets.getSnakeGreenIdle();
        moveAnim = GameAssets.getSnakeGreenWalk();
        attackAnim = GameAssets.getSnakeGreenFight1();
        hurtAnim = GameAssets.getSnakeGreenDeath();
    }

    @Override
    public void spawn(float x, float approachX, float offsetY, float offset, TrackLayout map, float minX, float maxX, float baseY, Array<GameObject> creatures)
    {
        super.initialize(x, approachX, offsetY, offset, map, minX, maxX, 60, creatures);
        setState(0);
    }

    @Override
    protected void onHurtEnd()
    {
        setState(4);
        host.setGrid(deathVelocity);
    }

    @Override
    void setupBite(ShotInfo shot)
    {
        // Bite at level 16 with damage 8 plus a random 0 to 8, so 8 to 16.
        setupAttack(shot, 16, 8, 9);
    }

    @Override
    public int getThreshold()
    {
        return 4;
    }
}
