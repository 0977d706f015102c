package app.stone;

import com.oblanix.inancienttimes.GameAssets;
import com.oblanix.inancienttimes.GameProgress;

import game.ItemCost;
import game.Recipe;

/**
 * The player's orangutang (recipe 8, game/orangutang): quick and light, it strikes on frame 3.
 */
public class OrangutangStone extends ApeStone {

	/** The hero key of this kind, as ApePanel and the level's units list name it. */
	public static final String MODEL = "myorangutang";
	public static GameProgress.Stats stats = new GameProgress.Stats();
	public static final Recipe SETTINGS = new Recipe(8, 20, 6, 100, 0, new ItemCost[]{new ItemCost(0, 100)}, stats, 1.5F);

	public OrangutangStone(boolean hero) {
		super(hero, GameAssets.getOrangutangEmpty(), SETTINGS, 18, 5, 3, 130,
				GameAssets.getOrangutangIdle(), GameAssets.getOrangutangWalk(), GameAssets.getOrangutangFight1(),
				GameAssets.getOrangutangFight2(), GameAssets.getOrangutangDeath(), "orangutang_death.wav");
	}
}
