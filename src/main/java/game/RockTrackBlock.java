package game;

import com.badlogic.gdx.math.RandomXS128;
import ui.BaseGameScreen;

/**
 * A rock or skull block on the map03 track (game/block_rock.png, game/block_scull.png): the same
 * destructible block as Base, which tells the screen through handleCommand when it falls.
 */
public class RockTrackBlock extends Base {

	public RockTrackBlock(RandomXS128 random, BaseGameScreen world) {
		super(random, world);
	}
}
