/*
 * A catapult variant that launches its stone from a point raised relative to its position, based
 * on its label offset. When deciding shots it discards the caller's rectangle list. launchSquad
 * forwards to setup unchanged. Its recipe is built once when the class loads and is exposed again
 * as SETTINGS.
 */
package app.enemy;

import com.badlogic.gdx.graphics.Camera;
import ui.TrackLayout;
import game.GameObject;
import com.oblanix.inancienttimes.GameProgress;

import game.Cart;
import game.Catapult;
import game.ItemCost;
import game.Recipe;
import game.ShotInfo;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import ui.BaseGameScreen;

public class Pterodactyl extends Catapult {
    public static String pterodactylType = "mypterodactyl";
    public static GameProgress.Stats defaultAnimInfo = new GameProgress.Stats();
    public static final Recipe pterodactylInfo;

    static {
        pterodactylInfo = new Recipe(11, 0, 1, 0, 0, new ItemCost[]{new ItemCost(2, 1)}, defaultAnimInfo, 10.0F);
    }

    public Pterodactyl(BaseGameScreen screen) {
        super(screen);
    }

    @Override
    protected void launch() {
        float offset = labelOffset;
        // With labelOffset 60 the stone leaves from y + 30 - 20 = y + 10, and the fifth argument
        // is 6.
        stone.launch(x, y + offset / 2.0F + -20.0F, offsetY, map2, offset / 10.0F, 1, speed);
        audio.handleInput(stone);
        // Clearing stone after the audio handler has seen it means a second launch needs a new
        // stone.
        stone = null;
    }

    @Override
    public int think(Cart cart, ShotInfo shot, Camera aim, Array<Vector2> rects) {
        // Whatever list the caller passes, the superclass receives null in its place.
        return super.think(cart, shot, aim, null);
    }

    public static final String KEY = pterodactylType;
    public static final Recipe SETTINGS = pterodactylInfo;

    /**
     * The battle screen's name for setup.
     */
    public void launchSquad(float x, float y, float offsetY, float speed, TrackLayout ground, float minX, float maxX,
            boolean fire, Array<GameObject> blockers) {
        setup(x, y, offsetY, speed, ground, minX, maxX, fire, blockers);
    }
}
