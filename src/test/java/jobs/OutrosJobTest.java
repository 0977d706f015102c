package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.oblanix.inancienttimes.GamePrefs;
import com.oblanix.inancienttimes.GameProgress;
import host.ShadowGLES20Gdx;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import ui.MapScreen;
import ui.SacredClearingScreen;
import ui.UnitPanel;
import ui.VillageScreen;

/** Winning a level that names an outro plays that video on the map and records its effect. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Gdx.class)
public class OutrosJobTest {
	private final Play play = new Play();

	private static boolean flag(String key) {
		return GamePrefs.getBooleanFlag(key);
	}

	@Test
	public void eachOutroRecordsItsEffect() {
		assertTrue(play.waitFor(VillageScreen.class, 15));
		// A player who has seen the maps' intros, won the chapters' first levels and done the village tutorial.
		play.returningPlayer();
		for (String level : new String[] {"map_01", "map_02", "map_03", "map_04", "map_05", "map_50", "map_10", "map_51", "map_81", "map_53", "map_82", "map_83", "map_84", "map_85"})
			GamePrefs.storeInt(level, 0);
		for (String level : new String[] {"map_11", "map_55", "map_86"})
			GamePrefs.storeInt(level, -1);

		// map01: the academy shown as under construction, map01's topor, the fire stones (twice)
		win("map01", "map_11", "adventure", () -> GamePrefs.getLevel("village_akadem", -1) == 0);
		win("map01", "map_12", "geologist2", () -> flag("HasTopor"));
		win("map01", "map_15", "magma", GameProgress::gotFireStones);
		GameProgress.setGotFireStones(false);
		GamePrefs.flushPrefs();
		win("map01", "map_29", "firestones", GameProgress::gotFireStones);

		// map02: the shaman's present (healing), map02's topor (which its battles and pyramid read), the pterodactyls' and the pink dino's flags, the druid released
		win("map02", "map_55", "present", () -> flag("HealerCanHeal"));
		win("map02", "map_56", "geologist", () -> flag("HasTopor2"));
		win("map02", "map_57", "pterwin", () -> flag("PterWin"));
		assertFalse(GamePrefs.isHealerSaved());
		// the druid's outro (an info video, which is never marked watched) leads to the sacred clearing
		win("map02", "map_58", "druid_free", GamePrefs::isHealerSaved);
		assertTrue(play.waitFor(SacredClearingScreen.class, 3));
		for (int i = 0; i < 5 && !(play.screen() instanceof VillageScreen || play.screen() instanceof MapScreen); i++) {
			play.back();
			play.run(1);
		}
		win("map02", "map_59", "dinopink", () -> flag("DinoPink"));

		// map03: the coconut, then the hive, whose monolith opens the level that needs it
		win("map03", "map_86", "coconut", () -> flag("HasCoconut"));
		assertEquals(-2, GamePrefs.getIntPref("map_88", -2));
		win("map03", "map_87", "uley", () -> flag("HasUley"));
		assertEquals(-1, GamePrefs.getIntPref("map_88", -2));
		play.close();
	}

	/** Wins the level by sending its units on and on, leaves its result for the map, and sees the outro played and its effect. */
	private void win(String map, String level, String video, BooleanSupplier effect) {
		if (!map.equals(GameProgress.getMapName()) || !(play.screen() instanceof MapScreen))
			play.openMap(map);
		assertFalse(GamePrefs.isVideoWatched(video));
		assertFalse(effect.getAsBoolean());
		play.startLevel(level);
		String cards = map.equals("map03") ? "catapultController" : "battleController";
		String result = map.equals("map03") ? "resultPanel" : "resultScreen";
		for (int i = 0; i < 5 && play.screen() instanceof MapScreen; i++)
			play.run(0.5f);
		assertFalse(play.screen() instanceof MapScreen);
		UnitPanel panel = (UnitPanel) play.field(cards);
		for (int i = 0; i < 300 && play.field(result) == null; i++) {
			play.touchCards(panel);
			play.run(1);
		}
		assertNotNull(play.field(result));
		assertTrue(GamePrefs.isLevelCompleted(level));
		for (int i = 0; i < 3 && !(play.screen() instanceof MapScreen); i++) {
			play.run(2);
			play.touch(640, 360);
		}
		assertTrue(play.waitFor(MapScreen.class, 3));
		// The outro plays; the back key ends it and then closes the panels that follow.
		for (int i = 0; i < 10 && play.screen() instanceof MapScreen && !(GamePrefs.isVideoWatched(video) && effect.getAsBoolean() && play.field("activeVideo") == null); i++) {
			play.run(1);
			play.back();
		}
		assertTrue(level + " " + video, GamePrefs.isVideoWatched(video) || !(play.screen() instanceof MapScreen));
		assertTrue(level + " " + video, effect.getAsBoolean());
	}
}
