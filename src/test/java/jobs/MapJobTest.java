package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.ui.ChapterButton;
import app.ui.TextButton;

import com.badlogic.gdx.scenes.scene2d.Actor;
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
		assertNull(play.field("notebookMenu"));
		int courage = GameProgress.getCourage();
		play.touchLevel("map_02");
		Actor panel = play.field("notebookMenu");
		assertNotNull(panel);
		play.touch(play.find(a -> a instanceof TextButton && a.isDescendantOf(panel)).get(0));
		assertTrue(play.waitFor(game.battle.BattleScreen.class, 5));
		assertEquals(courage - 1, GameProgress.getCourage());
		play.close();
	}
}
