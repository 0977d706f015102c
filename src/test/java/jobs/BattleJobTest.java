/*
 * Plays six battles with one shared Play driver: a loss and then a win on each of the three maps,
 * in order. Each call reopens the map only when the game is not already on it, starts the level
 * and waits for that map's battle screen type. It then steps the game, tapping every unit card
 * only when fighting, until the result field appears. Next it checks that completion matches the
 * fight flag and that experience rose, taps through to the map, and checks that the map's drop
 * resource grew only on a win.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.oblanix.inancienttimes.GamePrefs;
import com.oblanix.inancienttimes.GameProgress;
import host.ShadowGLES20Gdx;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import ui.MapScreen;
import ui.UnitPanel;
import ui.VillageScreen;

/** Battles on the three maps: sending units wins (experience, drops, the result panel, back to the map); sending none loses. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Gdx.class)
public class BattleJobTest {
	private final Play play = new Play();

	@Test
	public void wonAndLostOnEachMap() {
		assertTrue(play.waitFor(VillageScreen.class, 15));
		// A player who has seen the maps' intros and finished the first chapter.
		play.seenIntros();
		GamePrefs.storeInt("map_50", 0);
		battle("map01", "map_01", game.battle.BattleScreen.class, "battleController", "resultScreen", "amber", false);
		battle("map01", "map_01", game.battle.BattleScreen.class, "battleController", "resultScreen", "amber", true);
		battle("map02", "map_51", app.animation.BattleScreen.class, "battleController", "resultScreen", "shell", false);
		battle("map02", "map_51", app.animation.BattleScreen.class, "battleController", "resultScreen", "shell", true);
		battle("map03", "map_82", app.enemy.BattleScreen.class, "catapultController", "resultPanel", "pearl", false);
		battle("map03", "map_82", app.enemy.BattleScreen.class, "catapultController", "resultPanel", "pearl", true);
		play.close();
	}

	private void battle(String map, String level, Class<?> type, String cards, String result, String drop, boolean fight) {
		if (!map.equals(GameProgress.getMapName()) || !(play.screen() instanceof MapScreen))
			play.openMap(map);
		play.startLevel(level);
		assertTrue(play.waitFor((Class) type, 2));
		// Folds level and experience into one number, level * 1000 + exp. For example, level 3
		// with 250 exp gives 3250, and a level-up to 4 with exp reset to 0 gives 4000, still
		// larger, as long as exp stays under 1000.
		int exp = GameProgress.getLevel() * 1000 + GameProgress.getExp(), drops = GamePrefs.getIntPref("res_" + drop, 0);
		UnitPanel panel = (UnitPanel) play.field(cards);
		// At most 900 rounds of run(1), stopping once the result field is set.
		for (int i = 0; i < 900 && play.field(result) == null; i++) {
			if (fight) play.touchCards(panel);
			play.run(1);
		}
		assertNotNull(play.field(result));
		assertEquals(fight, GamePrefs.isLevelCompleted(level));
		assertTrue(GameProgress.getLevel() * 1000 + GameProgress.getExp() > exp);
		// Taps after a second: a won level's drops panel, then the map.
		for (int i = 0; i < 3 && type.isInstance(play.screen()); i++) {
			play.run(2);
			play.touch(640, 360);
		}
		assertEquals(fight, GamePrefs.getIntPref("res_" + drop, 0) > drops);
		assertTrue(play.waitFor(MapScreen.class, 3));
	}
}
