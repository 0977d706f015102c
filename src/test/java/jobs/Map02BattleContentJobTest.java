package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.animation.BattleScreen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;
import com.oblanix.inancienttimes.GameAssets;
import com.oblanix.inancienttimes.GamePrefs;
import com.oblanix.inancienttimes.GameProgress;
import game.Cart;
import game.Combatant;
import host.ShadowGLES20Gdx;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import ui.BaseGameScreen;
import ui.HintPanel;
import ui.MapScreen;
import ui.TrackLayout;
import ui.UnitPanel;
import ui.VillageScreen;

/**
 * map02's levels map_60 to map_76, opened one after another from map_53: sending units steadily
 * wins each, and each enemy, unit, base, obstacle and track its data names comes up in the battle
 * (the dubina and helicopter tutorials are played through on the way).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Gdx.class)
public class Map02BattleContentJobTest {
	private final Play play = new Play();

	@Test
	public void newLevelsWonWithEachKind() {
		assertTrue(play.waitFor(VillageScreen.class, 15));
		// A player past the maps' intros, the first chapter and map_53, whose dendroid video built
		// the map02 village's dendroid hut.
		play.seenIntros();
		GamePrefs.storeInt("map_50", 0);
		GamePrefs.storeInt("map_53", 0);
		GamePrefs.saveLevel("village_dendroid", 1);
		play.openMap("map01");
		play.openMap("map02");

		battle("map_60", "game/menu/menu_baza_fire_icon.png", false, app.creature.NeanEnemy.class, app.creature.StumpEnemy.class,
			stage.Hunter.class, stage.ClubUnit.class, stage.ArcherUnit.class);
		battle("map_61", "game2/menu/menu_baza_pter_eggs_icon.png", false, game.enemies.MosquitoEnemy.class, game.Cart.class,
			game.battle.PterodactylLayer.class, game.FireStone.class);
		battle("map_62", null, false, app.animation.RockCaveEnemy.class, app.creature.Mummy.class, app.creature.ScarabEnemy.class,
			game.Base.class);
		battle("map_63", "game2/menu/menu_baza_neander_cave_vulcano_icon.png", true, game.enemies.GzavrEnemy.class, game.Base.class);
		battle("map_64", "game2/menu/menu_baza_neander_cave_swamp_icon.png", false, app.creature.GreenFrog.class,
			app.creature.MagentaFrog.class, app.enemy.Tree.class);
		battle("map_65", "game2/menu/menu_baza_beach_icon.png", false, app.creature.RedFish.class, app.creature.MagentaFish.class);
		battle("map_66", null, false, app.creature.OctopusBoss.class, app.creature.HermitCrab.class, app.creature.CatEnemy.class,
			app.creature.Kidala.class, app.enemies.MagmaGolem.class);
		// map_67, map_68 and map_74 add nean beside the spiders and the wizard (with them alone the
		// archers' stop leaves the battle standing); a quick win may end before a nean comes, and
		// the nean is checked on map_60.
		// The outro that frees the druid is another job's; here the saved flag stands for it. From
		// now on the SpiderTower stands by the human base in every map02 battle.
		GamePrefs.releaseDruid();
		battle("map_67", "game3/menu/menu_scorp_hole_icon.png", false, app.creature.SpiderBlackEnemy.class,
			app.animation.SpiderShot.class, app.game.sprite.SpiderTower.class);
		battle("map_68", "game2/menu/menu_baza_spider_icon.png", false, app.creature.SpiderMagentaEnemy.class,
			app.game.sprite.BanditTower.class, app.game.sprite.SpiderTower.class);
		battle("map_69", "game3/menu/menu_baza_stump_icon.png", true, app.creature.Kachok.class);
		battle("map_70", null, false, app.creature.DendroidBoss.class, app.creature.DendroidEnemy.class,
			app.creature.StumpHeadlessEnemy.class, app.game.sprite.DendroidTower.class);
		battle("map_71", "game2/menu/menu_baza_pyramid_icon.png", true, app.creature.PterEnemy.class);
		// The pink dino's tower costs 350 meat; a big house of level 3 in the map02 village starts
		// the battle with 360.
		GamePrefs.saveLevel("village_big_house2", 3);
		battle("map_72", "game3/menu/menu_baza_neander_icon.png", false, app.creature.NeanEnemy.class, app.game.sprite.ArcherTower.class);
		GamePrefs.saveLevel("village_big_house2", 1);
		battle("map_73", "game3/menu/menu_baza_neander_cave_icon.png", true, app.creature.DubinaEnemy.class);
		battle("map_74", "game3/menu/menu_baza_dino_egg_icon.png", false, app.creature.WizardEnemy.class);
		battle("map_75", null, false, app.creature.TerranosaurusEnemy.class, app.creature.SpiderGreenEnemy.class);
		battle("map_76", null, true, app.creature.Boss.class, app.creature.NeanEnemy.class);
		// A level whose data names no enemy brings the fallback, the banderlog.
		for (com.oblanix.inancienttimes.MapTile tile : play.<com.oblanix.inancienttimes.MapTile[]>field("interactables"))
			if (tile.id.equals("map_65")) ((com.oblanix.inancienttimes.MapTile.LevelTile) tile).enemies = "";
		battle("map_65", "game2/menu/menu_baza_beach_icon.png", false, app.enemies.Banderlog.class);
		play.close();
	}

	/**
	 * Plays a level from the map, tapping the unit cards each second (and a tutorial's target)
	 * until the result, and checks the win, the enemy base's icon (a building's), the track and
	 * that an instance of each kind was in the battle's lists.
	 */
	private void battle(String level, String baseIcon, boolean rockTrack, Class<?>... kinds) {
		GameProgress.setCourage(GameProgress.getCourageMax());
		if (!(play.screen() instanceof MapScreen))
			play.openMap("map02");
		// The battles draw their spawns from the game's one generator: seeded, each level brings the same ones.
		BaseGameScreen.random.setSeed(level.hashCode());
		play.startLevel(level);
		assertTrue(level, play.waitFor(BattleScreen.class, 2));
		if (baseIcon != null)
			assertSame(level, GameAssets.loadSharedTexture(baseIcon), play.<Combatant>field("particleColor").getSprite());
		assertTrue(level, rockTrack == (play.<Object>field("world") instanceof TrackLayout.RockTrack));
		if (GamePrefs.currentLevel.tutorial != null)
			assertNotNull(level, play.field("tutorial"));
		// The helicopter's tutorial raises it above the middle of the sky band.
		if ("hellicopter".equals(GamePrefs.currentLevel.tutorial))
			assertTrue(level, play.<Cart>field("helicopter").getCenterY() > play.<Integer>field("viewWidth") / 2 + play.<Integer>field("baseX"));
		Array<Texture> trees = play.field("treeTemplates");
		Set<Class<?>> seen = new HashSet<>();
		UnitPanel panel = play.field("battleController");
		for (int s = 0; s < 2400 && play.field("resultScreen") == null; s++) {
			for (int f = 0; f < 60; f++) {
				play.driver.frame();
				watch(seen);
			}
			// The helicopter's hint closes on a tap on its target circle; the club hints on any tap
			// and on the club card.
			if (play.field("tutorial") != null && play.field("tutorialTarget") != null)
				play.touchTarget(play.<HintPanel.Target>field("tutorialTarget"));
			else
				play.touchCards(panel);
		}
		assertNotNull(level, play.field("resultScreen"));
		assertTrue(level + " won", GamePrefs.isLevelCompleted(level));
		for (Class<?> kind : kinds)
			assertTrue(level + " " + kind.getSimpleName() + " in " + seen, seen.contains(kind));
		for (int i = 0; i < 3 && play.screen() instanceof BattleScreen; i++) {
			play.run(2);
			play.touch(640, 360);
		}
		assertTrue(play.waitFor(MapScreen.class, 3));
		// The battle's own tree textures are released once it is left.
		for (Texture texture : trees)
			assertEquals(level, 0, texture.getTextureObjectHandle());
	}

	/** The classes of the creatures, units, shots, flyers, obstacles, bases and helicopter in the battle now. */
	private void watch(Set<Class<?>> seen) {
		if (!(play.screen() instanceof BattleScreen)) return;
		for (String list : new String[] {"effectQueue", "particleQueue", "obstacles"})
			for (Object o : play.<Array<?>>field(list))
				seen.add(o.getClass());
		for (String one : new String[] {"particleColor", "ambientEffect", "helicopter"}) {
			Object o = play.field(one);
			if (o != null) seen.add(o.getClass());
		}
	}
}
