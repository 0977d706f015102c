package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.oblanix.inancienttimes.GamePrefs;
import host.ShadowGLES20Gdx;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import ui.HelicopterPanel;
import ui.HelicopterPanel2;
import ui.VillageScreen;

/** The village's flyer shop: a flyer dearer than the player's crystals is refused, a cheaper one is bought
 * (crystals taken, the flyer owned) and selected, and then flies in a map02 battle. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Gdx.class)
public class HelicopterJobTest {
	private final Play play = new Play();

	private static Object field(Object owner, Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** Taps the flyer list's entry of the named type, which opens its detail panel. */
	private HelicopterPanel open(String type) {
		play.touch(play.find(a -> a instanceof com.oblanix.inancienttimes.HelicopterPanel
				&& ((com.oblanix.inancienttimes.HelicopterPanel) a).getType().name.equals(type)).get(0));
		play.run(0.5f);
		return play.field("bottomBar");
	}

	@Test
	public void flyerRefusedBoughtSelectedAndFlying() throws Exception {
		assertTrue(play.waitFor(VillageScreen.class, 15));
		// A player who has seen the maps' intros, won chapter 1 and map02 up to map_53, with 40 crystals.
		play.returningPlayer();
		for (String level : new String[] {"map_01", "map_02", "map_03", "map_04", "map_05", "map_50", "map_51", "map_81", "map_53"})
			GamePrefs.storeInt(level, 0);
		GamePrefs.storeInt("map_55", -1);
		GamePrefs.storeInt("res_crystal", 40);
		play.openMap("map01");
		play.run(1);
		play.touch(play.<Actor>field("villageButton"));
		assertTrue(play.waitFor(game.battle.VillageScreen.class, 5));
		play.run(1);
		play.touch(play.<Actor>field("toolButton"));
		play.run(0.5f);
		assertTrue(play.field("sidebar") instanceof HelicopterPanel2);

		// hel_totem1 costs 60: no buy button
		HelicopterPanel detail = open("hel_totem1");
		assertNotNull(detail);
		assertNull(field(detail, HelicopterPanel.class, "buyButton"));
		play.touch((Actor) field(detail, HelicopterPanel.class, "closeButton"));
		play.run(0.5f);
		assertNull(play.field("bottomBar"));

		// hel_bones1 costs 30: bought, then selected
		detail = open("hel_bones1");
		assertFalse(GamePrefs.getBooleanFlag("hel_bones1"));
		play.touch((Actor) field(detail, HelicopterPanel.class, "buyButton"));
		play.run(0.5f);
		assertEquals(10, GamePrefs.loadDrop("crystal").getCount());
		assertTrue(GamePrefs.getBooleanFlag("hel_bones1"));
		// the bought flyer's panel no longer shows its price
		assertFalse(((Actor) field(detail, HelicopterPanel.class, "costTable")).isDescendantOf(detail));
		play.touch((Actor) field(detail, HelicopterPanel.class, "selectButton"));
		play.run(0.5f);
		assertEquals(3, GamePrefs.getHelicopterType());

		// map_55 takes a flyer: the chosen one flies there
		play.back();
		play.run(1);
		play.openMap("map02");
		play.startLevel("map_55");
		assertTrue(play.waitFor(app.animation.BattleScreen.class, 3));
		game.Cart flyer = play.field("helicopter");
		assertNotNull(flyer);
		assertEquals("hel_bones1", flyer.config.name);
		ui.UnitPanel cards = play.field("battleController");
		for (int i = 0; i < 5; i++) {
			play.touchCards(cards);
			play.run(1);
		}
		assertTrue(play.screen() instanceof app.animation.BattleScreen);
		play.close();
	}
}
