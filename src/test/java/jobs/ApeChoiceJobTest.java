package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.stone.OrangutangStone;
import app.stone.PavianStone;
import app.ui.TextButton;
import com.oblanix.inancienttimes.GamePrefs;
import host.ShadowGLES20Gdx;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stage.BaseUnit;
import ui.ApePanel;
import ui.MapScreen;
import ui.UnitPanel;
import ui.VillageScreen;

/** The ghost outro of map_85 asks which apes fight for the player; the choice is saved and the next map03 battle makes that species the hero (it takes no damage). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Gdx.class)
public class ApeChoiceJobTest {
	private final Play play = new Play();

	@Test
	public void ghostOutroChoiceGivesTheSpeciesItsFlag() throws Exception {
		assertTrue(play.waitFor(VillageScreen.class, 15));
		// A player who has seen the maps' intros and won the chapters up to map_84.
		play.returningPlayer();
		for (String level : new String[] {"map_01", "map_02", "map_03", "map_04", "map_05", "map_50", "map_82", "map_83", "map_84"})
			GamePrefs.storeInt(level, 0);
		GamePrefs.storeInt("map_85", -1);
		// The village's chapter buttons follow these levels once it is built again.
		play.openMap("map01");
		play.openMap("map03");
		play.startLevel("map_85");
		assertTrue(play.waitFor(app.enemy.BattleScreen.class, 3));
		UnitPanel cards = play.field("catapultController");
		for (int i = 0; i < 300 && play.field("resultPanel") == null; i++) {
			play.touchCards(cards);
			play.run(1);
		}
		assertTrue(GamePrefs.isLevelCompleted("map_85"));
		for (int i = 0; i < 3 && !(play.screen() instanceof MapScreen); i++) {
			play.run(2);
			play.touch(640, 360);
		}
		assertTrue(play.waitFor(MapScreen.class, 3));
		// The ghost video, ended by the back key, then the choice panel.
		for (int i = 0; i < 10 && play.field("ghostDialog") == null; i++) {
			play.run(1);
			if (play.field("ghostDialog") == null)
				play.back();
		}
		assertTrue(GamePrefs.isVideoWatched("ghost"));
		assertEquals("none", GamePrefs.getSelectedApe());
		ApePanel panel = play.field("ghostDialog");
		assertNotNull(panel);
		play.touch(play.find(a -> a instanceof TextButton && ((TextButton) a).getValue() == 0 && a.isDescendantOf(panel)).get(0));
		play.run(0.5f);
		assertEquals("mypavian", GamePrefs.getSelectedApe());
		assertNull(play.field("ghostDialog"));

		// map_86, opened by the win: the pavians come as heroes, the orangutans as before.
		play.startLevel("map_86");
		assertTrue(play.waitFor(app.enemy.BattleScreen.class, 3));
		cards = play.field("catapultController");
		Field locked = BaseUnit.class.getDeclaredField("locked");
		locked.setAccessible(true);
		boolean pavian = false, orangutan = false;
		for (int i = 0; i < 60 && !(pavian && orangutan) && play.screen() instanceof app.enemy.BattleScreen && play.field("resultPanel") == null; i++) {
			play.touchCards(cards);
			play.run(1);
			for (Object unit : (Iterable<?>) play.field("units")) {
				if (unit instanceof PavianStone) {
					assertTrue(locked.getBoolean(unit));
					pavian = true;
				} else if (unit instanceof OrangutangStone) {
					assertFalse(locked.getBoolean(unit));
					orangutan = true;
				}
			}
		}
		assertTrue(pavian && orangutan);
		play.close();
	}
}
