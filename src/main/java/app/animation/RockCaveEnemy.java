package app.animation;

import com.badlogic.gdx.math.RandomXS128;
import game.Enemy;

/**
 * The rock cave, the enemy building of a levelType 7 battle. The screen gives it its pictures
 * (game3/rock_cave01.png, game3/rock_cave02.png) through setup, as for the other buildings.
 */
public class RockCaveEnemy extends Enemy {

	public RockCaveEnemy(RandomXS128 random) {
		super(random);
	}
}
