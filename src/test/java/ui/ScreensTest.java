/*
 * Runs GameController on the Android backend in a Host activity whose ad service never has a fill.
 * The tests step through screens by writing a state and running a frame, as BattlesTest does. They
 * check that the map starts only open levels and spends their courage, that the minigame scores
 * combos up to the courage maximum, and that sacred clearing idols add their bonuses and
 * milestones.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.oblanix.inancienttimes.ConfigEntry;
import com.oblanix.inancienttimes.GameController;
import com.oblanix.inancienttimes.GamePrefs;
import com.oblanix.inancienttimes.GameProgress;
import com.oblanix.inancienttimes.Idol;
import com.oblanix.inancienttimes.MapTile;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import host.GdxDriver;
import host.ShadowGLES20Gdx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The screens' rules, in the game run by GameController on the Android backend. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Gdx.class)
public class ScreensTest {
	/** The game, with an ad service that has no fill and no store. */
	public static class Host extends AndroidApplication {
		GameController game;

		@Override
		protected void onCreate(Bundle state) {
			super.onCreate(state);
			// The proxy answers false from every boolean-returning AdService method and null from
			// all others.
			game = new GameController((GameController.AdService) Proxy.newProxyInstance(getClassLoader(),
					new Class<?>[] {GameController.AdService.class}, (p, m, a) -> m.getReturnType() == boolean.class ? false : null));
			setContentView(initializeForView(game));
		}
	}

	private GameController game;
	private GdxDriver driver;

	/** Leaves the title for the village (config and prefs load there). */
	private void boot() {
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		driver = new GdxDriver(host).start();
		game = host.game;
		// State 3 is the title's step that loads the config and prefs before the village.
		game.getScreen().state = 3;
		driver.frame();
	}

	private BaseScreen open(int state) {
		game.getScreen().state = state;
		driver.frame();
		return game.getScreen();
	}

	/**
	 * findTile is private, so reflection reaches it. camera.project gives a point measured from
	 * the bottom of the screen, while tap expects touch coordinates from the top, so y is flipped
	 * with GdxDriver.HEIGHT.
	 */
	private static void tap(MapScreen map, String levelId) throws Exception {
		Method find = MapScreen.class.getDeclaredMethod("findTile", String.class);
		find.setAccessible(true);
		Vector2 at = ((MapTile.LevelTile) find.invoke(map, levelId)).getAnchor();
		Vector3 point = map.camera.project(new Vector3(at.x, at.y, 0));
		map.tap(point.x, GdxDriver.HEIGHT - point.y, 1, 0);
	}

	private static LevelStartPanel startPanel(MapScreen map) {
		for (Actor actor : map.stage.getActors())
			if (actor instanceof LevelStartPanel)
				return (LevelStartPanel) actor;
		return null;
	}

	/**
	 * With map_01 at 0 and map_02 at -1, the map_03 tap opens no start panel and the map_02 tap
	 * does. Playing spends the level's courage cost and moves to state 6, the battle.
	 */
	@Test
	public void mapStartsOnlyOpenLevelsAndSpendsTheirCourage() throws Exception {
		boot();
		GameProgress.setMapName("map01");
		GamePrefs.markVideoUnlocked("starting");
		GamePrefs.storeInt("map_01", 0);
		GamePrefs.storeInt("map_02", -1);
		GamePrefs.setSelectedApe("banderlog");
		GamePrefs.flushPrefs();
		MapScreen map = (MapScreen) open(5);
		// A further frame after the switch, before any tap reaches the map.
		driver.frame();

		tap(map, "map_03");
		assertNull(startPanel(map));
		tap(map, "map_02");
		int courage = GameProgress.getCourage();
		startPanel(map).fire(new LevelStartPanel.PlayEvent());
		assertEquals("map_02", GamePrefs.currentLevel.id);
		assertEquals(courage - GamePrefs.currentLevel.getCourageCost(), GameProgress.getCourage());
		assertEquals(6, map.getState());
	}

	/**
	 * Puts the bubble one unit past the aim point along a velocity of (1, 0), so shootAt must hit
	 * it. Returns the courage the hit added.
	 */
	private static int hit(MinigameScreen mini, MinigameScreen.Launcher launcher, int type) {
		MinigameScreen.Bubble bubble = mini.new Bubble(type);
		launcher.velocity.set(1, 0);
		bubble.position.set(launcher.aimPoint.x + 1, launcher.aimPoint.y);
		int before = GameProgress.getCourage();
		assertTrue(launcher.shootAt(bubble));
		return GameProgress.getCourage() - before;
	}

	/** A hit on the launcher's colour scores the bit length of the combo, another colour ends the combo. */
	@Test
	public void minigameScoresCombosUpToTheCourageMaximum() {
		boot();
		MinigameScreen mini = (MinigameScreen) open(11);
		MinigameScreen.Launcher launcher = mini.new Launcher();
		launcher.currentType = 2;
		GameProgress.setCourage(0);
		GamePrefs.flushPrefs();
		// Combos 1 and 2 have bit lengths 1 and 2. Type 4 breaks the combo for 0, and the next
		// match starts again at 1.
		assertEquals(1, hit(mini, launcher, 2));
		assertEquals(2, hit(mini, launcher, 2));
		assertEquals(0, hit(mini, launcher, 4));
		assertEquals(1, hit(mini, launcher, 2));
		// At one below the maximum only 1 more courage fits.
		GameProgress.setCourage(GameProgress.getCourageMax() - 1);
		GamePrefs.flushPrefs();
		assertEquals(1, hit(mini, launcher, 2));
	}

	private static Idol idol(String id) {
		return new Idol(ConfigEntry.findByTypeAndId(32, id), 1);
	}

	/** Placed idols add their own bonus, and their levels summed reach the milestones (2: attack, 5: defence). */
	@Test
	public void sacredClearingIdolsAddTheirBonusAndMilestones() {
		// Every pillar is first emptied at its own size, so idols left in prefs by an earlier run
		// cannot count.
		boot();
		for (int i = 0; i < SacredClearingScreen.slotSizes.length; i++)
			GamePrefs.saveIdolsList("pillar" + i, new Array<>(), SacredClearingScreen.slotSizes[i]);
		// Three level-1 idols sum to level 3. That passes the attack milestone at 2 but not the
		// defence one at 5, and the rest of the totals comes from each idol's own bonus.
		GamePrefs.saveIdolsList("pillar0", Array.with(idol("idol1_001"), idol("idol1_002")), 3);
		GamePrefs.saveIdolsList("pillar1", Array.with(idol("idol1_003")), 5);
		GamePrefs.flushPrefs();
		GameProgress.Stats stats = new GameProgress.Stats();
		SacredClearingScreen.accumulateBonuses("pillar", stats);
		assertEquals(2, stats.attack);
		assertEquals(2, stats.defence);
		assertEquals(10, stats.hp);
	}
}
