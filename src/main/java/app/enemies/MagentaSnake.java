/*
 * Defines the magenta snake variant on the shared snake behaviour, with magenta animations, 110
 * health, threshold 8 and an idle start in state 0. At the end of its hurt animation it enters
 * state 4 and hands {50, 0, 0} to the host's setGrid.
 */
package app.enemies;

import com.oblanix.inancienttimes.GameAssets;
import game.GameObject;
import game.ShotInfo;
import com.badlogic.gdx.utils.Array;
import ui.BaseGameScreen;
import ui.TrackLayout;

/**
 * A magenta snake variant.
 */
public class MagentaSnake extends SnakeBase
{
    static final int[] deathVelocity = {50, 0, 0};

    public MagentaSnake(BaseGameScreen game)
    {
        super(game, GameAssets.getSnakeGreenEmptyTexture(), "magenta_snake");
        idleAnim = GameAssets.getSnakeMagentaIdle();
        moveAnim = GameAssets.getSnakeMagentaWalk();
        attackAnim = GameAssets.getSnakeMagentaFight1();
        hurtAnim = GameAssets.getSnakeMagentaDeath();
    }

    @Override
    public void spawn(float x, float approachX, float offsetY, float offset, TrackLayout map, float minX, float maxX, float baseY, Array<GameObject> creatures)
    {
        super.initialize(x, approachX, offsetY, offset, map, minX, maxX, 110, creatures);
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
        // Bite at level 20 with damage 20 plus a random 0 to 10, so 20 to 30.
        setupAttack(shot, 20, 20, 11);
    }

    @Override
    public int getThreshold()
    {
        return 8;
    }
}
