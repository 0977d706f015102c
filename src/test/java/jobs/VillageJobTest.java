/*
 * Checks that the sound and music settings survive a restart and that chapter 2 opens only once
 * map_50 is stored. The first Play opens the back menu, toggles both buttons and taps the second
 * chapter button, which leaves the village shown. The second Play reads the settings back, and the
 * same tap then opens map02.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.ui.ChapterButton;
import app.ui.StateImageButton;

import com.oblanix.inancienttimes.GamePrefs;
import com.oblanix.inancienttimes.GameProgress;

import host.ShadowGLES20Gdx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ui.MapScreen;
import ui.VillageScreen;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Gdx.class)
public class VillageJobTest {

	@Test
	public void chapterOpensItsMapAndTogglesPersist() {
		Play play = new Play();
		assertTrue(play.waitFor(VillageScreen.class, 15));
		play.back();
		play.run(0.5f);
		play.touch(play.<StateImageButton>field("soundButton"));
		play.touch(play.<StateImageButton>field("musicButton"));
		assertFalse(GamePrefs.isSoundEnabled() || GamePrefs.isMusicEnabled());
		// chapter 2 stays shut until map_50 is won
		play.touch(play.find(a -> a instanceof ChapterButton).get(1));
		play.run(0.5f);
		assertTrue(play.screen() instanceof VillageScreen);
		// Stored only after the refused tap, so both the refusal and the later opening are seen.
		GamePrefs.storeInt("map_50", 0);
		play.close();

		play = new Play();
		assertTrue(play.waitFor(VillageScreen.class, 15));
		assertFalse(GamePrefs.isSoundEnabled() || GamePrefs.isMusicEnabled());
		// Both buttons show state s1 for the off settings read back.
		assertTrue(play.<StateImageButton>field("soundButton").s1());
		assertTrue(play.<StateImageButton>field("musicButton").s1());
		play.touch(play.find(a -> a instanceof ChapterButton).get(1));
		assertTrue(play.waitFor(MapScreen.class, 5));
		assertEquals("map02", GameProgress.getMapName());
		play.close();
	}
}
