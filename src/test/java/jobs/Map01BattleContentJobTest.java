package jobs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.Array;
import com.oblanix.inancienttimes.GamePrefs;
import host.GdxDriver;
import host.ShadowGLES20Gdx;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import ui.BaseGameScreen;
import ui.MapScreen;
import ui.UnitPanel;
import ui.VillageScreen;

/**
 * map01's levels after map_50, each opened by winning the one before: sending units steadily wins
 * each, and every ape, unit and base its data names comes into its battle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Gdx.class)
public class Map01BattleContentJobTest {
	private final Play play = new Play();

	@Test
	public void newLevelsBringInEveryApeUnitAndTheBoss() {
		assertTrue(play.waitFor(VillageScreen.class, 15));
		// A player who has seen the intros, won map_01 to map_05 (so map_50 is open) and has the
		// akadem, whose clover pays for the druid.
		play.seenIntros();
		for (String level : new String[] {"map_01", "map_02", "map_03", "map_04", "map_05"})
			GamePrefs.storeInt(level, 0);
		GamePrefs.storeInt("map_50", -1);
		GamePrefs.saveLevel("village_akadem", 1);
		play.openMap("map01");
		won("map_50", "app.enemies.Banderlog", "app.enemies.Gorilla");
		won("map_20", "app.enemies.EliteGorilla", "game.battle.PterodactylLayer", "game.Stone",
				"stage.Hunter", "stage.ClubUnit", "stage.ArcherUnit", "game2.DruidFireball", "game.Mine");
		won("map_21", "app.enemies.BigGorilla", "stage.ClubUnit", "stage.ArcherUnit", "game2.DruidFireball", "game.Mine");
		won("map_22", "app.enemies.ShimpEnemy", "stage.InfantryUnit", "stage.ClubUnit");
		won("map_23", "app.enemies.BossEnemy", "app.enemies.OrangutanEnemy", "stage.ClubUnit", "stage.ArcherUnit");
		won("map_24", "app.enemies.BossEnemy", "app.enemies.Turtle", "app.enemies.PavianStoneEnemy",
				"stage.InfantryUnit", "stage.ArcherUnit");
		play.close();
	}

	/**
	 * Starts the level, touches every card each second until the result while noting the classes
	 * of everything in the battle each frame, then taps back to the map.
	 */
	private void won(String level, String... kinds) {
		// The battles draw their spawns from the game's one generator: seeded, each level brings the same ones.
		BaseGameScreen.random.setSeed(level.hashCode());
		play.startLevel(level);
		assertTrue(level, play.waitFor(game.battle.BattleScreen.class, 2));
		UnitPanel panel = play.field("battleController");
		// The first frame lays the cards out in the panel.
		play.driver.frame();
		Set<String> seen = new HashSet<>();
		for (int i = 0; i < 1200 && play.field("resultScreen") == null; i++) {
			play.touchCards(panel);
			for (int f = 0; f < GdxDriver.FPS; f++) {
				play.driver.frame();
				for (Object actor : play.<Array<?>>field("effectQueue"))
					seen.add(actor.getClass().getName());
				for (Object flyer : play.<Array<?>>field("particleQueue"))
					seen.add(flyer.getClass().getName());
			}
		}
		assertNotNull(level, play.field("resultScreen"));
		assertTrue(level + " won", GamePrefs.isLevelCompleted(level));
		for (String kind : kinds)
			assertTrue(level + ": " + kind + " in " + seen, seen.contains(kind));
		for (int i = 0; i < 3 && play.screen() instanceof game.battle.BattleScreen; i++) {
			play.run(2);
			play.touch(640, 360);
		}
		assertTrue(level, play.waitFor(MapScreen.class, 3));
	}
}
