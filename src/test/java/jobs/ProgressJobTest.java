/*
 * Checks that progress written in one game session is read back by a new one. The first Play waits
 * for the village, then seeds crystals, a finished map_01 and a tower bonus through GamePrefs and
 * GameProgress. It opens the first chapter's map, touches map_02 and backs out before closing. The
 * second Play is then checked against values kept from the first.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.ui.ChapterButton;

import com.oblanix.inancienttimes.GamePrefs;
import com.oblanix.inancienttimes.GameProgress;
import com.oblanix.inancienttimes.MapTile;

import host.ShadowGLES20Gdx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ui.MapScreen;
import ui.VillageScreen;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Gdx.class)
public class ProgressJobTest {

	@Test
	public void crystalsLevelsDoneAndMapPositionSurviveARestart() {
		Play play = new Play();
		assertTrue(play.waitFor(VillageScreen.class, 15));
		// The expected count is taken before the 10 are added, so a stock of 3 must read 13 after
		// the restart.
		int crystals = GamePrefs.loadDrop("crystal").getCount() + 10;
		GamePrefs.addDropById("crystal", 10);
		GamePrefs.markVideoUnlocked("starting");
		GamePrefs.storeInt("map_01", 0);
		// a level's bonus for the two towers, granted as the map grants one
		GameProgress.addBonus("map_72", "dino_pink#hp~5!mydendroid#attack~2");
		play.touch(play.find(a -> a instanceof ChapterButton).get(0));
		assertTrue(play.waitFor(MapScreen.class, 5));
		play.run(1);
		// the player picks map_02 on the map, then closes its start panel
		MapTile level = play.touchLevel("map_02");
		play.back();
		play.close();

		play = new Play();
		assertTrue(play.waitFor(VillageScreen.class, 15));
		assertEquals(crystals, GamePrefs.loadDrop("crystal").getCount());
		assertTrue(GamePrefs.isLevelCompleted("map_01"));
		assertEquals(level.getColumn(), GameProgress.getCursorColumn());
		assertEquals(level.getRow(), GameProgress.getCursorRow());
		// 5 and 2 are the values in the bonus string above.
		assertEquals(5, app.game.sprite.ArcherTower.archerStats.hp);
		assertEquals(2, app.game.sprite.DendroidTower.dendroidStats.attack);
		play.close();
	}
}
