/*
 * Defines a blue snake on the shared snake behaviour: it gets blue animations, spawns with 75
 * health in idle state 0 and reports threshold 6. When its hurt animation ends it moves to state 4
 * and passes its {40, 0, 0} array to the host's setGrid.
 */
package app.enemies;

import com.oblanix.inancienttimes.GameAssets;
import game.GameObject;
import game.ShotInfo;
import com.badlogic.gdx.utils.Array;
import ui.BaseGameScreen;
import ui.TrackLayout;

public class BlueSnake extends SnakeBase
{
    static final int[] deathVelocity = {40, 0, 0};

    public BlueSnake(BaseGameScreen game)
    {
        super(game, GameAssets.getSnakeGreenEmptyTexture(), "blue_snake");
        idleAnim = GameAssets.getSnakeBlueIdle();
        moveAnim = GameAssets.getSnakeBlueWalk();
        attackAnim = GameAssets.getSnakeBlueFight1();
        hurtAnim = GameAssets.getSnakeBlueDeath();
    }

    @Override
    public void spawn(float x, float approachX, float offsetY, float offset, TrackLayout map, float minX, float maxX, float baseY, Array<GameObject> creatures)
    {
        super.initialize(x, approachX, offsetY, offset, map, minX, maxX, 75, creatures);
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
        // Bite at level 18 with damage 14 plus a random 0 to 8, so 14 to 22.
        setupAttack(shot, 18, 14, 9);
    }

    @Override
    public int getThreshold()
    {
        return 6;
    }
}
