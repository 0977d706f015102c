package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.enemy.BattleScreen;
import app.enemy.VillageMap;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.oblanix.inancienttimes.GamePrefs;
import host.ShadowGLES20Gdx;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import ui.HintPanel;
import ui.MapScreen;
import ui.UnitPanel;
import ui.VillageScreen;

/** The map's village button opens each map's enemy village, back returns; map03's cave entrance leads to the cave battle, whose win deepens the cave. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Gdx.class)
public class VillagesJobTest {
	private final Play play = new Play();

	@Test
	public void villagesAndCave() {
		assertTrue(play.waitFor(VillageScreen.class, 15));
		// A player who has seen the maps' intros and won each map's first level.
		play.seenIntros();
		for (String level : new String[] {"map_01", "map_50", "map_82"})
			GamePrefs.storeInt(level, 0);
		village("map01", game.battle.VillageScreen.class);
		play.back();
		assertTrue(play.waitFor(MapScreen.class, 3));
		village("map02", app.animation.EnemyVillageScreen.class);
		play.back();
		assertTrue(play.waitFor(MapScreen.class, 3));
		GamePrefs.storeInt("res_glowworm", 8);
		village("map03", VillageMap.class);

		// The cave entrance's first level costs 8 glowworms; exploring starts the cave battle.
		for (int i = 0; i < 5 && play.field("tutorial") != null; i++)
			play.touch(640, 360);
		play.touchTarget((HintPanel.Target) play.field("caveEntrance"));
		play.run(1);
		play.touch(play.find(a -> a instanceof app.ui.TextButton && a.getParent() instanceof ui.ItemUpgradeDialog).get(0));
		assertTrue(play.waitFor(BattleScreen.class, 3));
		assertEquals(true, play.field("isCaveFlag"));
		assertEquals(0, GamePrefs.getIntPref("res_glowworm", 0));
		UnitPanel panel = (UnitPanel) play.field("catapultController");
		for (int i = 0; i < 900 && play.field("resultPanel") == null; i++) {
			play.touchCards(panel);
			play.run(1);
		}
		assertNotNull(play.field("resultPanel"));
		for (int i = 0; i < 3 && play.screen() instanceof BattleScreen; i++) {
			play.run(2);
			play.touch(640, 360);
		}
		assertTrue(play.waitFor(VillageMap.class, 3));
		assertEquals(2, GamePrefs.getLevel("village_cave_enter", 1));
		play.close();
	}

	private void village(String map, Class<?> type) {
		play.openMap(map);
		play.run(1);
		play.touch((Actor) play.field("villageButton"));
		assertTrue(play.waitFor((Class) type, 3));
		play.run(1);
	}
}
