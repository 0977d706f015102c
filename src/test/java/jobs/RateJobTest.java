/*
 * Plays map_04 to its end and follows the map until its rate panel opens. Prefs first mark the
 * starting video, village tutorial, ape and day bonus as done and the three earlier levels as won.
 * The battle is run by card taps, result screens are left with taps, and back presses step through
 * what the map shows afterwards.
 */
package jobs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.oblanix.inancienttimes.GamePrefs;
import host.ShadowGLES20Gdx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Gdx.class)
public class RateJobTest {

	/** After a won map_04, its level-up bonus and its turtle outro, the map asks for a review; the request fails
	 * without the Play store and the map shows its rate panel. */
	@Test
	public void failedReviewRequestOffersTheRatePanel() {
		Play play = new Play();
		assertTrue(play.waitFor(ui.VillageScreen.class, 15));
		GamePrefs.markVideoUnlocked("starting");
		GamePrefs.setVillageTutorial();
		GamePrefs.setSelectedApe("banderlog");
		GamePrefs.recordDayBonus();
		for (String level : new String[] {"map_01", "map_02", "map_03"})
			GamePrefs.storeInt(level, 1);
		play.openMap("map01");
		play.startLevel("map_04");
		assertTrue(play.waitFor(game.battle.BattleScreen.class, 2));
		ui.UnitPanel panel = play.field("battleController");
		// At most 900 one-second frames of card taps, ending as soon as resultScreen is set.
		for (int i = 0; i < 900 && play.field("resultScreen") == null; i++) {
			play.touchCards(panel);
			play.run(1);
		}
		for (int i = 0; i < 3 && !(play.screen() instanceof ui.MapScreen); i++) {
			play.run(2);
			play.touch(640, 360);
		}
		assertTrue(play.waitFor(ui.MapScreen.class, 3));
		// The panel is null on arrival, so it must come from the frames and back presses below.
		assertNull(play.field("ratePanel"));
		for (int i = 0; i < 20 && play.field("ratePanel") == null; i++) {
			play.run(1);
			play.back();
		}
		assertTrue(GamePrefs.isVideoWatched("turtle"));
		assertNotNull(play.field("ratePanel"));
		play.close();
	}
}
