/*
 * Launches the game and expects the title screen within 1 s and the village within 15 s, then
 * checks that back only opens the control menu and that its exit button finishes the activity.
 */
package jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;

import host.ShadowGLES20Gdx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ui.TitleScreen;
import ui.VillageScreen;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Gdx.class)
public class StartJobTest {

	@Test
	public void titleThenVillageAndBackExits() {
		Play play = new Play();
		assertTrue(play.waitFor(TitleScreen.class, 1));
		assertTrue(play.waitFor(VillageScreen.class, 15));
		// back opens the control menu; its exit button leaves the game
		play.back();
		play.run(0.5f);
		// Checked between the two steps so that the finish is tied to the exit tap.
		assertFalse(play.controller.get().isFinishing());
		play.touch(play.<Actor>field("exitButton"));
		play.run(0.2f);
		assertTrue(play.controller.get().isFinishing());
		play.close();
	}
}
