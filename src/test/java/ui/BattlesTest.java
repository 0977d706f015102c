/*
 * Drives the real game under Robolectric, with OpenGL ES calls going to a shader-free shadow and
 * frames advanced by GdxDriver, and checks its battle and screen rules. Each test begins in the
 * village, and go() swaps screens by setting the shown screen's state and running one frame.
 * level() builds a level tile for a map and makes it current, so it has to run before a battle
 * state is opened. The tests cover the screen class each state leads to per map, when
 * interstitials may show, how a map01 battle is won or lost, how meat accrues, and how pyramid
 * cards and units move pillars.
 */
package ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.animation.Card;
import app.animation.Slot;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.utils.Array;
import com.oblanix.inancienttimes.AndroidLauncher;
import com.oblanix.inancienttimes.ConfigEntry;
import com.oblanix.inancienttimes.GameAssets;
import com.oblanix.inancienttimes.GameController;
import com.oblanix.inancienttimes.GamePrefs;
import com.oblanix.inancienttimes.GameProgress;
import com.oblanix.inancienttimes.MapTile;
import game.Enemy;
import game.ShotInfo;
import host.GdxDriver;
import host.ShadowGLES20Gdx;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import stage.BaseUnit;
import stage.ClubUnit;

/** GameController's screen switch and interstitial rule, the map01 battle's end and income, the pyramid's cards and pillars. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Gdx.class)
public class BattlesTest {
	/**
	 * Created fresh for each test by start() and torn down by stop().
	 */
	private ActivityController<AndroidLauncher> launcher;
	private GdxDriver driver;
	private GameController game;

	/**
	 * Runs the launcher through its lifecycle, then takes its GameController as the game under
	 * test.
	 */
	@Before
	public void start() {
		// setup() takes the activity through create, start and resume, which lets libGDX create
		// the application.
		launcher = Robolectric.buildActivity(AndroidLauncher.class).setup();
		driver = new GdxDriver(launcher.get()).start();
		// The launcher's application listener is the GameController whose screens the tests
		// switch.
		game = (GameController) launcher.get().getApplicationListener();
		// One frame first, so a screen is shown before go() writes its state.
		driver.frame();
		// The title's state 3 loads the config and the prefs, then shows the village.
		go(3);
	}

	/**
	 * The activity is finished before pause, stop and destroy, all inside driver.pumpWhile.
	 */
	@After
	public void stop() {
		driver.pumpWhile(() -> {
			launcher.get().finish();
			launcher.pause().stop().destroy();
		});
	}

	/** The shown screen asks for the state; GameController shows the next screen in its frame. */
	private BaseScreen go(int state) {
		game.getScreen().state = state;
		driver.frame();
		return game.getScreen();
	}

	/**
	 * Overwrites the tile's units, enemies and target, so each test controls the armies whatever
	 * the config holds for that id. The cast throws ClassCastException if type 4 does not yield a
	 * LevelTile.
	 */
	private void level(String map, String id, String units, String enemies, String target) {
		GameProgress.setMapName(map);
		MapTile.LevelTile tile = (MapTile.LevelTile) ConfigEntry.create(4, id);
		tile.units = units;
		tile.enemies = enemies;
		tile.target = target;
		GamePrefs.currentLevel = tile;
	}

	/**
	 * The battle tests pass 100000 damage, which the tests expect to bring down a house with a
	 * single shot.
	 */
	private static ShotInfo shot(int damage) {
		ShotInfo shot = new ShotInfo();
		shot.right = 100000;
		shot.damage = damage;
		return shot;
	}

	/**
	 * The same state number leads to a different screen class per map. For example, state 6 opens
	 * game.battle.BattleScreen on map01, app.animation.BattleScreen on map02, and
	 * app.enemy.BattleScreen on map03 when the enemy base is a house.
	 */
	@Test
	public void eachStateLeadsToItsScreen() {
		level("map01", "map_01", "dubina,archer", "banderlog,gorilla", "500");
		assertEquals(game.battle.BattleScreen.class, go(6).getClass());
		assertEquals(game.battle.VillageScreen.class, go(7).getClass());
		assertEquals(game.battle.VillageScreen.class, go(8).getClass());
		assertEquals(SacredClearingScreen.class, go(9).getClass());
		assertEquals(MinigameScreen.class, go(11).getClass());
		level("map02", "map_51", "dubina,archer", "nean,n_dubina", "500");
		assertEquals(app.animation.BattleScreen.class, go(6).getClass());
		assertEquals(app.animation.EnemyVillageScreen.class, go(7).getClass());
		assertEquals(app.animation.EnemyVillageScreen.class, go(14).getClass());
		assertEquals(SacredClearingScreen.class, go(10).getClass());
		// The pyramid level has no enemies and a null target.
		level("map02", "map_81", "dubina,archer", "", null);
		assertEquals(app.animation.PyramidLevel.class, go(15).getClass());
		level("map03", "map_82", "mygorilla,myturtle", "nean,scorpion", "500");
		// Set after level(), because level() only fills units, enemies and target.
		GamePrefs.currentLevel.enemyBase = "house";
		assertEquals(app.enemy.BattleScreen.class, go(6).getClass());
		assertEquals(app.enemy.VillageMap.class, go(7).getClass());
		assertEquals(app.enemy.BattleScreen.class, go(12).getClass());
		assertEquals(app.enemy.VillageMap.class, go(13).getClass());
		// States 4 and 5 give the village and the world map on any map.
		assertEquals(VillageScreen.class, go(4).getClass());
		assertEquals(MapScreen.class, go(5).getClass());
	}

	/**
	 * On map01 nothing shows until map_02 holds 0. A map_02 value of -1 is put back afterwards,
	 * and map02 still allows interstitials. The special flag turns them off on any map once it is
	 * flushed.
	 */
	@Test
	public void interstitialsWaitForTheSecondLevelOfTheFirstMapAndNeverReachPremium() {
		GameProgress.setMapName("map01");
		assertFalse(game.canShowInterstitial());
		GamePrefs.storeInt("map_02", 0);
		assertTrue(game.canShowInterstitial());
		GamePrefs.storeInt("map_02", -1);
		GameProgress.setMapName("map02");
		assertTrue(game.canShowInterstitial());
		GamePrefs.setSpecialFlag();
		GamePrefs.flushPrefs();
		assertFalse(game.canShowInterstitial());
	}

	/**
	 * particleColor holds the apes' house, so destroying it wins map_01. particleTexture holds our
	 * house, so destroying it loses map_03.
	 */
	@Test
	public void theBattleIsWonWhenTheApesHouseFallsAndLostWhenOursDoes() {
		level("map01", "map_01", "dubina", "banderlog", "500");
		BaseGameScreen battle = (BaseGameScreen) go(6);
		((Enemy) battle.particleColor).takeShot(shot(100000));
		battle.render(0.1f);
		assertTrue(GamePrefs.isLevelCompleted("map_01"));

		level("map01", "map_03", "dubina", "banderlog", "500");
		battle = (BaseGameScreen) go(6);
		battle.particleTexture.takeShot(shot(100000));
		// Two frames go by after the shot, and map_03 must still not be marked completed.
		battle.render(0.1f);
		battle.render(0.1f);
		assertFalse(GamePrefs.isLevelCompleted("map_03"));
		// Once the battle is over, a tap after a second leaves for the map.
		battle.render(1.5f);
		((GestureDetector.GestureListener) battle).tap(10, 10, 1, 0);
		// State 5 is the world map, as go(5) shows in eachStateLeadsToItsScreen.
		assertEquals(5, battle.getState());
	}

	/**
	 * Income is worked as base plus base * bonus / 100 in integer arithmetic, where bonus is
	 * GameProgress.getTotalMeat(). With a bonus of 20, the tick adds 5 + 1 = 6 and the kill adds
	 * 70 + 14 = 84.
	 */
	@Test
	public void meatComesEveryFiveSecondsAndWithEachKill() {
		level("map01", "map_01", "dubina", "banderlog", "500");
		BaseGameScreen battle = (BaseGameScreen) go(6);
		// stock is the screen's own array, so later reads see the meat it adds.
		int[] stock = ReflectionHelpers.getField(battle, "resourceCounts");
		int meat = stock[0];
		int bonus = GameProgress.getTotalMeat();
		// After 4 s no tick has come yet. After 5.5 s in total the first 5-second tick has.
		battle.render(4.0f);
		assertEquals(meat, stock[0]);
		battle.render(1.5f);
		assertEquals(meat + 5 + 5 * bonus / 100, stock[0]);
		// setGrid with 70 in its first place adds kill meat at once, scaled by the same bonus.
		battle.setGrid(new int[] {70, 0, 0});
		assertEquals(meat + 5 + 5 * bonus / 100 + 70 + 70 * bonus / 100, stock[0]);
	}

	/**
	 * Seven slots stand for the pillars. Slot 2 is opened beforehand, so code 2 leaves it raised.
	 * A unit standing on a pillar holds it raised against a lowering card until the slot's targets
	 * no longer include it.
	 */
	@Test
	public void aCardSetsThePillarsItsGlyphsNameAndAUnitHoldsAPillar() {
		level("map02", "map_81", "dubina", "", null);
		app.animation.PyramidLevel pyramid = (app.animation.PyramidLevel) go(15);
		Array<Slot> slots = new Array<>();
		for (int i = 0; i < 7; i++) {
			slots.add(new Slot(pyramid));
		}
		Texture button = GameAssets.loadSharedTexture("game2/pyramid/p_hieroglyph_button01.png");
		Texture[] glyphs = {button, button, button};
		slots.get(2).setOpen(true);
		// 1 raises, 0 lowers, 2 leaves the pillar as it is.
		Card card = new Card(button, button, glyphs, glyphs, new int[] {1, 0, 2, 1, 1, 1, 0}, slots);
		card.select();
		assertTrue(card.isRevealed());
		// One second of update lets every pillar finish moving to the state the card gave it.
		for (Slot slot : slots) {
			slot.update(1.0f);
		}
		boolean[] raised = new boolean[7];
		for (int i = 0; i < 7; i++) {
			raised[i] = slots.get(i).isOccupied();
		}
		// Codes 1,0,2,1,1,1,0 give raised, lowered, unchanged (already open), raised, raised,
		// raised, lowered.
		assertArrayEquals(new boolean[] {true, false, true, true, true, true, false}, raised);

		// The unit spans x from 0 to 10, and the test expects that span to overlap pillar 0.
		BaseUnit unit = new ClubUnit(false);
		unit.left = 0;
		unit.right = 10;
		Array<BaseUnit> units = new Array<>();
		units.add(unit);
		// This card lowers pillar 0 and leaves the others alone.
		new Card(button, button, glyphs, glyphs, new int[] {0, 2, 2, 2, 2, 2, 2}, slots).select();
		slots.get(0).updateTargets(units);
		slots.get(0).update(1.0f);
		assertTrue(slots.get(0).isOccupied());
		slots.get(0).updateTargets(new Array<>());
		slots.get(0).update(1.0f);
		assertFalse(slots.get(0).isOccupied());
	}
}
