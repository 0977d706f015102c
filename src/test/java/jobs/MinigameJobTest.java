package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.animation.Card;
import app.animation.PyramidLevel;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.oblanix.inancienttimes.GamePrefs;
import com.oblanix.inancienttimes.GameProgress;
import host.ShadowGLES20Gdx;
import java.lang.reflect.Field;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import ui.MapScreen;
import ui.MinigameScreen;
import ui.UnitPanel;
import ui.VillageScreen;

/** The map's minigame wins courage back by matching the launcher's colour; the pyramid level starts from its start panel and its units are paid from the level's own stock; it is lost when the pillars wake the boss and no unit is sent, won when units are sent on and on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Gdx.class)
public class MinigameJobTest {
	private final Play play = new Play();

	@Test
	public void minigameAndPyramid() throws Exception {
		assertTrue(play.waitFor(VillageScreen.class, 15));
		// A player past the intros who has won map02's first level and spent most of map01's courage.
		for (String video : new String[] {"starting", "map02_intro"})
			GamePrefs.markVideoUnlocked(video);
		for (String level : new String[] {"map_01", "map_50", "map_51"})
			GamePrefs.storeInt(level, 0);
		GamePrefs.storeInt("map_81", -1);
		GameProgress.setCourage(5);
		play.openMap("map01");
		play.run(1);
		play.touch((Actor) play.field("minigameButton"));
		assertTrue(play.waitFor(MinigameScreen.class, 3));
		String[] colours = {"blueButton", "cyanButton", "greenButton", "magentaButton", "orangeButton", "redButton"};
		for (int i = 0; i < 300 && GameProgress.getCourage() == 5; i++) {
			play.touch((Actor) play.field(colours[i % 6]));
			play.run(2);
		}
		assertEquals(6, GameProgress.getCourage());
		play.back();
		assertTrue(play.waitFor(MapScreen.class, 3));

		play.openMap("map02");
		// With no unit sent, the cards tapped from the fewest raised pillars to the most raise them all: the boss wakes and its fire breaks the door.
		play.startLevel("map_81");
		assertTrue(play.waitFor(PyramidLevel.class, 3));
		Field layout = Card.class.getDeclaredField("layout");
		layout.setAccessible(true);
		Array<Card> cards = play.field("cards");
		for (int raised = 0; raised < 5; raised++)
			for (int i = 0; i < cards.size; i++)
				if (Arrays.stream((int[]) layout.get(cards.get(i))).filter(v -> v == 1).count() == raised) {
					play.touchTarget(cards.get(i));
					play.run(0.05f);
				}
		end(false);
		int courage = GameProgress.getCourage();
		play.startLevel("map_81");
		assertTrue(play.waitFor(PyramidLevel.class, 3));
		assertEquals(courage - 1, GameProgress.getCourage());
		int[] stock = ((int[]) play.field("stats")).clone();
		play.touchCards((UnitPanel) play.field("terrain"));
		play.run(1);
		assertTrue(((int[]) play.field("stats"))[0] < stock[0]);
		int shells = GamePrefs.getIntPref("res_shell", 0);
		end(true);
		// The first win's outro video, then its drops.
		for (int i = 0; i < 5 && play.field("pyramidPanel") == null; i++) {
			play.back();
			play.run(1);
		}
		assertNotNull(play.field("pyramidPanel"));
		assertTrue(GamePrefs.getIntPref("res_shell", 0) > shells);
		play.close();
	}

	/** After the sixth minigame session of over a minute, the minigame opens again with its hint button. */
	@Test
	public void hintAfterSixLongSessions() {
		assertTrue(play.waitFor(VillageScreen.class, 15));
		// A player past the intro who has played five long minigame sessions.
		GamePrefs.markVideoUnlocked("starting");
		GamePrefs.storeInt("map_01", 0);
		for (int i = 0; i < 5; i++)
			GamePrefs.incrementMinigameGoodCount();
		play.openMap("map01");
		play.run(1);
		play.touch((Actor) play.field("minigameButton"));
		assertTrue(play.waitFor(MinigameScreen.class, 3));
		assertNull(play.field("hintButton"));
		// A tap closes the help; the session then runs over a minute.
		play.touch((Actor) play.field("blueButton"));
		play.run(61);
		play.back();
		assertTrue(play.waitFor(MapScreen.class, 3));
		assertEquals(6, GamePrefs.getMinigameGoodCount());
		play.run(1);
		play.touch((Actor) play.field("minigameButton"));
		assertTrue(play.waitFor(MinigameScreen.class, 3));
		play.run(1);
		assertNotNull(play.field("hintButton"));
		play.close();
	}

	/** Runs the pyramid to its end, sending units on and on when fight (won) or none (lost); a tap after a second leaves for the map. */
	private void end(boolean fight) {
		for (int i = 0; i < 300 && (int) play.field("gameFlags") == 0; i++) {
			if (fight) play.touchCards((UnitPanel) play.field("terrain"));
			play.run(1);
		}
		assertEquals(fight ? 1 : 2, (int) play.field("gameFlags"));
		assertEquals(fight, GamePrefs.isLevelCompleted("map_81"));
		play.run(2);
		play.touch(640, 360);
		assertTrue(play.waitFor(MapScreen.class, 3));
	}
}
