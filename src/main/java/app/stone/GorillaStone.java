package app.stone;

import com.oblanix.inancienttimes.GameAssets;
import com.oblanix.inancienttimes.GameProgress;

import game.ItemCost;
import game.Recipe;

/**
 * The player's gorilla (recipe 12, game/gorilla): slow and strong, it strikes on frame 4.
 */
public class GorillaStone extends ApeStone {

	/** The hero key of this kind, as ApePanel and the level's units list name it. */
	public static final String MODEL = "mygorilla";
	public static GameProgress.Stats stats = new GameProgress.Stats();
	public static final Recipe SETTINGS = new Recipe(12, 35, 10, 360, 0, new ItemCost[]{new ItemCost(0, 350)}, stats, 3F);

	public GorillaStone(boolean hero) {
		super(hero, GameAssets.getGorillaEmpty(), SETTINGS, 25, 21, 4, 70,
				GameAssets.getGorillaIdle(), GameAssets.getGorillaWalk(), GameAssets.getGorillaFight1(),
				GameAssets.getGorillaFight2(), GameAssets.getGorillaDeath(), "gorilla_death.wav");
	}
}
