package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.ui.ChapterButton;
import app.ui.TextButton;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.oblanix.inancienttimes.GamePrefs;
import com.oblanix.inancienttimes.GameProgress;
import com.oblanix.inancienttimes.MapTile;

import host.GdxDriver;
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

		touchTile(play, "map_03");
		assertNull(play.field("notebookMenu"));
		int courage = GameProgress.getCourage();
		touchTile(play, "map_02");
		Actor panel = play.field("notebookMenu");
		assertNotNull(panel);
		play.touch(play.find(a -> a instanceof TextButton && a.isDescendantOf(panel)).get(0));
		assertTrue(play.waitFor(game.battle.BattleScreen.class, 5));
		assertEquals(courage - 1, GameProgress.getCourage());
		play.close();
	}

	/** A tap on a level's button where the map's camera shows it. */
	private static void touchTile(Play play, String id) {
		for (MapTile tile : play.<MapTile[]>field("interactables"))
			if (tile.id.equals(id)) {
				Vector2 at = ((MapTile.LevelTile) tile).getAnchor();
				Vector3 screen = play.<Camera>field("camera").project(new Vector3(at, 0));
				play.touch(screen.x, GdxDriver.HEIGHT - screen.y);
				play.run(0.5f);
			}
	}
}
