package jobs;

import static org.junit.Assert.assertTrue;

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
	public void titleThenVillage() {
		Play play = new Play();
		assertTrue(play.waitFor(TitleScreen.class, 1));
		assertTrue(play.waitFor(VillageScreen.class, 15));
		play.close();
	}
}
