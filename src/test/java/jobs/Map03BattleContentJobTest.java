package jobs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.utils.Array;
import com.oblanix.inancienttimes.GamePrefs;
import host.GdxDriver;
import host.ShadowGLES20Gdx;
import java.util.Set;
import java.util.TreeSet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import ui.BaseGameScreen;
import ui.MapScreen;
import ui.UnitPanel;
import ui.VillageScreen;

/**
 * The map03 levels that map_84 opens (app.enemy.BattleScreen), played one after the other by
 * sending units until the result: each is won, and each enemy, unit, base, obstacle and track it
 * names shows up in the fight.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Gdx.class)
public class Map03BattleContentJobTest {
	private final Play play = new Play();

	@Test
	public void levelsAfterMap84WonWithAllTheirKinds() {
		assertTrue(play.waitFor(VillageScreen.class, 15));
		// A player who has seen the maps' intros, closed map01 and reached map_84.
		play.seenIntros();
		GamePrefs.storeInt("map_50", 0);
		GamePrefs.storeInt("map_84", -1);
		// The village's chapter buttons read map_50 when it is built: through map01 and back.
		play.openMap("map01");
		play.openMap("map03");

		win("map_84", "NeanEnemy", "GorillaStone");
		win("map_90", "NeanEnemy", "Kidala", "Kachok", "GorillaStone", "OrangutangStone", "RockTrackBlock",
			"base:game3/neander_house01.png");
		win("map_91", "NeanEnemy", "OrangutangStone", "PavianStone", "RockTrackBlock", "base:game3/neander_cave01.png");
		win("map_92", "ScorpionEnemy", "SnailEnemy", "OrangutangStone", "PavianStone", "PalmMonster",
			"base:game3/scorp_hole01.png");
		win("map_93", "BeeEnemy", "TurtleStone", "OrangutangStone", "base:Tree");
		win("map_94", "SnailEnemy", "BigGorillaStone", "OrangutangStone", "base:RockCaveEnemy", "base:game3/rock_cave01.png");
		win("map_95", "SnailEnemy", "MosquitoEnemy", "GorillaStone", "OrangutangStone", "Tree",
			"base:game3/swamp_house01.png");
		win("map_96", "SnailEnemy", "MosquitoCloud", "GorillaStone", "OrangutangStone", "base:game3/dino_egg01.png");
		win("map_97", "BatEnemy", "GorillaStone", "OrangutangStone", "BridgeTrack", "Glowworm",
			"base:game3/c_monsterhouse1.png");
		win("map_98", "GreenSnake", "BlueSnake", "MagentaSnake", "OrangutangStone", "PavianStone", "BridgeTrack",
			"Glowworm", "base:game3/c_monsterhouse3.png");
		// Once the village's fruit grove has grown (level 5), mygorilla sends the big gorilla.
		GamePrefs.saveLevel("village_fruit_grove", 5);
		win("map_99", "NeanEnemy", "BigGorillaStone", "OrangutangStone", "base:game/apehouse04.png");
		win("map_100", "Kidala", "MosquitoEnemy", "PavianStone", "OrangutangStone", "base:game/apehouse10.png");
		win("map_101", "GzavrEnemy", "BzavrEnemy", "BigGorillaStone", "RockTrack", "base:Boss");
		win("map_102", "BatEnemy", "BigGorillaStone", "BridgeTrack", "Glowworm", "base:CaveBossEnemy");
		win("map_103", "WizardEnemy", "DubinaEnemy", "BigGorillaStone", "RockTrack",
			"base:NightWizardBoss");
		win("map_104", "NeanEnemy", "WizardEnemy", "TurtleStone", "Pterodactyl", "OrangutangStone",
			"base:game3/neander_house01.png");
		play.close();
	}

	/** Starts a level from the map, taps every card each second until the result, then taps back to the map. */
	private void win(String level, String... kinds) {
		// The battles draw their spawns from the game's one generator: seeded, each level brings the same ones.
		BaseGameScreen.random.setSeed(level.hashCode());
		play.startLevel(level);
		assertTrue(level, play.waitFor(app.enemy.BattleScreen.class, 2));
		UnitPanel panel = play.field("catapultController");
		Set<String> seen = new TreeSet<>();
		for (int i = 0; i < 600 && play.field("resultPanel") == null; i++) {
			play.touchCards(panel);
			for (int frame = 0; frame < GdxDriver.FPS; frame++) {
				play.driver.frame();
				look(seen);
			}
		}
		assertNotNull(level + " has no result", play.field("resultPanel"));
		assertTrue(level + " lost", GamePrefs.isLevelCompleted(level));
		for (String kind : kinds)
			assertTrue(level + ": no " + kind + " in " + seen, seen.contains(kind));
		for (int i = 0; i < 3 && play.screen() instanceof app.enemy.BattleScreen; i++) {
			play.run(2);
			play.touch(640, 360);
		}
		assertTrue(play.waitFor(MapScreen.class, 3));
	}

	/** What the battle shows: its creatures, units, flyers, blocks, shots and lights, its track and its enemy base. */
	private void look(Set<String> seen) {
		if (!(play.screen() instanceof app.enemy.BattleScreen)) return;
		for (String list : new String[] {"actors", "units", "enemies", "flyers", "blocks", "gameObjects", "glowwormsBack"})
			for (Object object : play.<Array<?>>field(list))
				seen.add(object.getClass().getSimpleName());
		seen.add(play.field("world").getClass().getSimpleName());
		Object base = play.field("enemyBase");
		seen.add("base:" + base.getClass().getSimpleName());
		// A building's picture, as the player sees it.
		if (base instanceof game.Enemy) {
			Animation<?> idle;
			try {
				java.lang.reflect.Field field = game.Enemy.class.getDeclaredField("idleAnim");
				field.setAccessible(true);
				idle = (Animation<?>) field.get(base);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
			if (idle != null)
				seen.add("base:" + ((FileTextureData) ((TextureRegion) idle.getKeyFrame(0)).getTexture().getTextureData())
					.getFileHandle().path());
		}
	}
}
