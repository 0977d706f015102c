/*
 * Drives the game through Play as a player would: from the village it taps the first ChapterButton
 * to reach the map, then checks what the map screen does. It checks that an open level's notebook
 * panel starts a battle for one courage and a locked level opens no panel. It also checks that the
 * movie button's replay pages step and close, and that the recover-courage panel loads no texture
 * the second time. Each test seeds GamePrefs before the map is built, builds its own Play and
 * closes it. The video test rewrites the shared "starting" animation entry and restores it in
 * finally.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.ui.ChapterButton;
import app.ui.StateImageButton;
import app.ui.TextButton;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.oblanix.inancienttimes.ConfigEntry;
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
public class MapJobTest {

	@Test
	public void openLevelStartsBattleLockedDoesNotAndCourageIsSpent() {
		Play play = new Play();
		assertTrue(play.waitFor(VillageScreen.class, 15));
		// the player has seen the intro and won map_01, which opens map_02 but not map_03
		GamePrefs.markVideoUnlocked("starting");
		GamePrefs.storeInt("map_01", 0);
		play.touch(play.find(a -> a instanceof ChapterButton).get(0));
		assertTrue(play.waitFor(MapScreen.class, 5));
		play.run(1);

		play.touchLevel("map_03");
		// The locked tile leaves notebookMenu null, so the non-null check after map_02's tap shows
		// that tap opened it.
		assertNull(play.field("notebookMenu"));
		// Read just before the tap, so the check after the battle starts measures only the one
		// courage that starting map_02 spends.
		int courage = GameProgress.getCourage();
		play.touchLevel("map_02");
		Actor panel = play.field("notebookMenu");
		assertNotNull(panel);
		// The first visible TextButton inside the panel, in drawing order, is taken as its play
		// button.
		play.touch(play.find(a -> a instanceof TextButton && a.isDescendantOf(panel)).get(0));
		assertTrue(play.waitFor(game.battle.BattleScreen.class, 5));
		assertEquals(courage - 1, GameProgress.getCourage());
		play.close();
	}

	/** The map's movie button replays its videos from config frames that set their own captions and delays. */
	@Test
	public void videosShowEachPageAndEnd() throws Exception {
		Play play = new Play();
		assertTrue(play.waitFor(VillageScreen.class, 15));
		GamePrefs.markVideoUnlocked("starting");
		GamePrefs.storeInt("map_01", 0);
		ConfigEntry.AnimationEntry starting = (ConfigEntry.AnimationEntry) ConfigEntry.findByTypeAndId(64, "starting");
		// A copy, because setFrames clears and refills this same array; without it the finally
		// block would restore the test's frames instead.
		Array<String> given = new Array<>(starting.frames);
		try {
			play.touch(play.find(a -> a instanceof ChapterButton).get(0));
			assertTrue(play.waitFor(MapScreen.class, 5));
			play.run(1);
			// timed pages: the forward button's page keeps its own two seconds
			setFrames(starting, "intro_01.png,video_starting_1,2", "intro_02.png,video_starting_2,2");
			play.touch((Actor) play.field("movieButton"));
			play.run(0.5f);
			play.touch(lowest(buttons(slide(play))));
			play.run(1);
			// Page 1 has a two-second delay; 1 + 1.5 = 2.5 seconds after the tap passes it, so the
			// replay has ended by the next check.
			assertEquals(1, pageIndex(slide(play)));
			play.run(1.5f);
			assertNull(play.field("activeVideo"));

			// the extra forward button jumps to the next captioned run, whose delay then counts from its start, and at the end stops on the last page
			setFrames(starting, "intro_01.png,video_starting_1", "intro_02.png", "intro_01.png,video_starting_2,2", "intro_02.png", "intro_01.png");
			play.touch((Actor) play.field("movieButton"));
			play.run(0.5f);
			play.touch(lowest(buttons(slide(play))));
			play.run(0.5f);
			assertEquals(2, pageIndex(slide(play)));
			play.touch(lowest(buttons(slide(play))));
			play.run(0.5f);
			assertEquals(4, pageIndex(slide(play)));
			play.back();
			play.run(0.5f);
			assertNull(play.field("activeVideo"));

			// pages with no caption at all: the back key steps through them and closes the replay
			setFrames(starting, "intro_01.png", "intro_02.png");
			play.touch((Actor) play.field("movieButton"));
			play.run(0.5f);
			// One back press per uncaptioned page: the first steps to the second page, the second
			// closes the replay.
			for (int i = 0; i < 2; i++) {
				play.back();
				play.run(0.5f);
			}
			assertNull(play.field("activeVideo"));
		} finally {
			setFrames(starting, given.toArray(String.class));
		}
		play.close();
	}

	/** Opening the recover-courage panel again loads no texture again. */
	@Test
	public void recoverPanelReusesItsTextures() {
		Play play = new Play();
		assertTrue(play.waitFor(VillageScreen.class, 15));
		GamePrefs.markVideoUnlocked("starting");
		// With no courage, the level panel's first button opens recoverWidget rather than a
		// battle.
		GameProgress.setCourage(0);
		play.touch(play.find(a -> a instanceof ChapterButton).get(0));
		assertTrue(play.waitFor(MapScreen.class, 5));
		play.run(1);
		int loaded = 0;
		for (int i = 0; i < 2; i++) {
			play.touchLevel("map_01");
			Actor panel = play.field("notebookMenu");
			int before = Texture.getNumManagedTextures();
			play.touch(play.find(a -> a instanceof TextButton && a.isDescendantOf(panel)).get(0));
			play.run(0.5f);
			assertNotNull(play.field("recoverWidget"));
			// Overwritten on each pass, so after the loop it holds only the second opening's
			// count.
			loaded = Texture.getNumManagedTextures() - before;
			play.back();
			play.run(0.5f);
			assertNull(play.field("recoverWidget"));
		}
		// the second opening
		assertEquals(0, loaded);
		play.close();
	}

	private static void setFrames(ConfigEntry.AnimationEntry entry, String... frames) {
		// Refilled in place, so the config entry keeps the same Array and the map reads the new
		// frames.
		entry.frames.clear();
		entry.frames.addAll(frames);
	}

	private static Group slide(Play play) {
		// Matches a nested class named Slide by its binary name; get(0) throws when no slide is
		// visible.
		return (Group) play.find(a -> a.getClass().getName().endsWith("$Slide")).get(0);
	}

	private static java.util.List<Actor> buttons(Group slide) {
		java.util.List<Actor> found = new java.util.ArrayList<>();
		for (Actor child : slide.getChildren())
			if (child instanceof StateImageButton) found.add(child);
		return found;
	}

	private static Actor lowest(java.util.List<Actor> actors) {
		// The button with the smallest y is the lowest on screen; get() throws on an empty list.
		return actors.stream().min((a, b) -> Float.compare(a.getY(), b.getY())).get();
	}

	private static int pageIndex(Group slide) throws ReflectiveOperationException {
		// getDeclaredField looks only at the slide's own class, not its superclasses.
		java.lang.reflect.Field field = slide.getClass().getDeclaredField("pageIndex");
		field.setAccessible(true);
		return field.getInt(slide);
	}
}
