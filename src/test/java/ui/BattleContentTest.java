package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.animation.Stone;
import app.enemies.Creature;
import com.oblanix.inancienttimes.AndroidLauncher;
import com.oblanix.inancienttimes.ConfigEntry;
import com.oblanix.inancienttimes.GameAssets;
import com.oblanix.inancienttimes.GameController;
import com.oblanix.inancienttimes.GamePrefs;
import com.oblanix.inancienttimes.GameProgress;
import com.oblanix.inancienttimes.MapTile;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import game.FruitPlant;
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

/** A thrown stone's reach, a fruit plant's single harvest, and the cave boss as the battle's enemy base. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Gdx.class)
public class BattleContentTest {
	private ActivityController<AndroidLauncher> launcher;
	private GdxDriver driver;
	private GameController game;

	@Before
	public void start() {
		launcher = Robolectric.buildActivity(AndroidLauncher.class).setup();
		driver = new GdxDriver(launcher.get()).start();
		game = (GameController) launcher.get().getApplicationListener();
		driver.frame();
		game.getScreen().state = 3;
		driver.frame();
	}

	@After
	public void stop() {
		driver.pumpWhile(() -> {
			launcher.get().finish();
			launcher.pause().stop().destroy();
		});
	}

	/** A map03 battle against the given enemy base on the given ground. */
	private BaseGameScreen battle(String base, String back) {
		GameProgress.setMapName("map03");
		MapTile.LevelTile tile = (MapTile.LevelTile) ConfigEntry.create(4, "map_82");
		tile.units = "mygorilla";
		tile.enemies = "nean";
		tile.target = "500";
		tile.enemyBase = base;
		tile.back = back;
		GamePrefs.currentLevel = tile;
		game.getScreen().state = 6;
		driver.frame();
		return (BaseGameScreen) game.getScreen();
	}

	private static ClubUnit unit(float left) {
		ClubUnit unit = new ClubUnit(false);
		unit.left = left;
		unit.right = left + 150;
		return unit;
	}

	/** As the battle screen runs it, an octopus's stone flies left, ends at its reach, and hits the unit it reaches only. */
	@Test
	public void aStoneFliesToItsReachAndHitsOnlyTheUnitItReaches() {
		ClubUnit far = unit(100), near = unit(700);
		Array<BaseUnit> units = Array.with(far);
		ShotInfo shot = new ShotInfo();
		Texture texture = GameAssets.loadSharedTexture("game2/octopus/octop_stone.png");
		// Thrown from x 1000 with its reach ending at 500, as OctopusEnemy throws it.
		Stone stone = new Stone(texture, 20, 25, 1000, 0, 0, 10, 500, 0, -100000);
		for (int i = 0; i < 100 && !stone.isFinished(); i++) {
			stone.update(0.05f);
			assertFalse(stone.collide(shot, units, null));
		}
		assertTrue(stone.isFinished());
		units.add(near);
		stone = new Stone(texture, 20, 25, 1000, 0, 0, 10, 500, 0, -100000);
		boolean fired = false;
		for (int i = 0; i < 100 && !stone.isFinished() && !fired; i++) {
			stone.update(0.05f);
			fired = stone.collide(shot, units, null);
		}
		assertTrue(fired);
		assertTrue(stone.isFinished());
		assertFalse(far.takeHit(shot));
		assertTrue(near.takeHit(shot));
	}

	/** A tap on a full fruit plant gives 100 fruit with the bonus; a second tap on the emptied plant gives nothing. */
	@Test
	public void aFruitPlantGivesItsFruitOnce() {
		BaseGameScreen battle = battle("house", "apple_garden");
		FruitPlant plant = ReflectionHelpers.<Array<FruitPlant>>getField(battle, "fruitPlants").first();
		OrthographicCamera camera = ReflectionHelpers.getField(battle, "camera");
		camera.position.x = plant.getX();
		camera.update();
		Vector3 at = camera.project(new Vector3(plant.getX() + plant.getWidth() / 2f, plant.getAnchor().y, 0));
		int[] stock = ReflectionHelpers.getField(battle, "resources");
		int fruit = stock[1];
		((GestureDetector.GestureListener) battle).tap(at.x, Gdx.graphics.getHeight() - at.y, 1, 0);
		assertEquals(fruit + 100 + GameProgress.getTotalMeat(), stock[1]);
		((GestureDetector.GestureListener) battle).tap(at.x, Gdx.graphics.getHeight() - at.y, 1, 0);
		assertEquals(fruit + 100 + GameProgress.getTotalMeat(), stock[1]);
	}

	/** The cave boss is the enemy base: it waits until hit, wakes at the first hit, and its death wins the battle. */
	@Test
	public void theCaveBossWakesWhenHitAndItsDeathWinsTheBattle() {
		BaseGameScreen battle = battle("boss_cave", null);
		Creature boss = ReflectionHelpers.getField(battle, "enemyBase");
		assertEquals(0, boss.stateId);
		ShotInfo shot = new ShotInfo();
		shot.right = 100000;
		shot.top = 100000;
		shot.damage = 10;
		assertTrue(boss.takeHit(shot));
		assertEquals(5, boss.stateId);
		battle.render(0.1f);
		assertEquals(0, (int) ReflectionHelpers.getField(battle, "resultFlags"));
		shot.damage = 100000;
		boss.takeHit(shot);
		battle.render(0.1f);
		// Bit 1 is the victory, bit 2 the defeat.
		assertEquals(1, (int) ReflectionHelpers.getField(battle, "resultFlags"));
	}
}
