package app.stone;

import com.oblanix.inancienttimes.GameAssets;
import com.oblanix.inancienttimes.GameProgress;

import game.ItemCost;
import game.Recipe;

/**
 * The player's big gorilla (recipe 13, game/b_gorilla), given for "mygorilla" once the village has
 * one: the strongest ape, it strikes on frame 4.
 */
public class BigGorillaStone extends ApeStone {

	/** The hero key of this kind, as the level's units list names it. */
	public static final String MODEL = "mybgorilla";
	public static GameProgress.Stats stats = new GameProgress.Stats();
	public static final Recipe SETTINGS = new Recipe(13, 60, 20, 1000, 0, new ItemCost[]{new ItemCost(0, 1000)}, stats, 5F);

	public BigGorillaStone(boolean hero) {
		super(hero, GameAssets.getBgorillaEmpty(), SETTINGS, 45, 31, 4, 70,
				GameAssets.getBgorillaIdle(), GameAssets.getBgorillaWalk(), GameAssets.getBgorillaFight1(),
				GameAssets.getBgorillaFight2(), GameAssets.getBgorillaDeath(), "gorilla_death.wav");
	}
}
