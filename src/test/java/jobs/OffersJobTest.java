package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.ui.ChapterButton;
import app.ui.StateImageButton;
import app.ui.TextButton;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.oblanix.inancienttimes.GameAssets;
import com.oblanix.inancienttimes.GamePrefs;
import com.oblanix.inancienttimes.GameProgress;

import host.ShadowGLES20Gdx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ui.MapScreen;
import ui.VillageScreen;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Gdx.class)
public class OffersJobTest {

	@Test
	public void offerBonusDayCourageAndHintFollowTheirConditions() throws Exception {
		Play play = new Play();
		assertTrue(play.waitFor(VillageScreen.class, 15));
		// a player past the intro, no level won, full of courage: the hint shows, no bonus day, no offer
		GamePrefs.markVideoUnlocked("starting");
		GameProgress.setCourage(GameProgress.getCourageMax());
		openMap(play);
		assertNotNull(play.field("tutorial"));
		assertNull(play.field("dialogPanel"));
		assertNull(play.field("pendingMapName"));
		assertEquals(icon("smile"), courageIcon(play));
		play.back();
		play.run(0.5f);
		play.touch(play.<Actor>field("exitButton"));
		assertTrue(play.waitFor(VillageScreen.class, 5));

		// ten levels won, the game begun a day ago, no courage left
		for (int i = 1; i <= 10; i++)
			GamePrefs.storeInt(String.format("map_%02d", i), 0);
		RuntimeEnvironment.getApplication().getSharedPreferences("iatprefs", 0).edit()
			.putLong("GameStartTime", System.currentTimeMillis() - 86_460_000L).commit();
		GameProgress.setCourage(0);
		openMap(play);
		assertNull(play.field("tutorial"));
		assertNotNull(play.field("dialogPanel"));
		assertNotNull(play.field("pendingMapName"));
		assertEquals(icon("sad"), courageIcon(play));

		// the store is ready: the offer shows its button once the bonus day's chest is picked and its panel closed
		assertNotNull(play.field("treasureButton"));
		Actor bonusDay = play.field("dialogPanel");
		play.touch(play.find(a -> a instanceof StateImageButton && a.isDescendantOf(bonusDay)).get(0));
		play.run(1);
		play.back();
		play.run(0.5f);
		assertNull(play.field("dialogPanel"));
		Actor treasure = play.field("treasureButton");
		assertTrue(treasure.isVisible());
		// its panel's buy button starts the purchase, which ends unpaid: the offer stays (paid, it would be cleared)
		play.touch(treasure);
		play.run(0.5f);
		Actor offer = play.field("cavePanel");
		play.touch(play.find(a -> a instanceof TextButton && a.isDescendantOf(offer)).get(0));
		play.run(1);
		assertNull(play.field("cavePanel"));
		assertNotNull(GamePrefs.getThreeIdolsOffer());
		assertNotNull(play.field("pendingMapName"));
		assertEquals(treasure, play.field("treasureButton"));
		play.close();
	}

	private static void openMap(Play play) {
		play.touch(play.find(a -> a instanceof ChapterButton).get(0));
		assertTrue(play.waitFor(MapScreen.class, 5));
		play.run(0.5f);
	}

	private static Object icon(String mood) {
		return GameAssets.loadSharedTexture("interface/bonus_courage_" + mood + ".png");
	}

	/** The mood face the map's courage plate draws. */
	private static Object courageIcon(Play play) throws Exception {
		Object plate = play.field("effects");
		java.lang.reflect.Field icon = plate.getClass().getDeclaredField("levelIcon");
		icon.setAccessible(true);
		return icon.get(plate);
	}

	/** The special offer follows a won map_10: before it the map reads no offer; after map_10 is won in play
	 * (the game begun a day ago) the map reads the day's three-idol offer and shows its treasure button. */
	@Test
	public void offerFollowsAWonMap10() {
		Play play = new Play();
		assertTrue(play.waitFor(VillageScreen.class, 15));
		play.returningPlayer();
		for (int i = 1; i <= 5; i++)
			GamePrefs.storeInt(String.format("map_%02d", i), 0);
		GamePrefs.storeInt("map_10", -1);
		RuntimeEnvironment.getApplication().getSharedPreferences("iatprefs", 0).edit()
			.putLong("GameStartTime", System.currentTimeMillis() - 86_460_000L).commit();
		play.openMap("map01");
		assertNull(play.field("pendingMapName"));
		play.startLevel("map_10");
		assertTrue(play.waitFor(game.battle.BattleScreen.class, 3));
		ui.UnitPanel cards = play.field("battleController");
		for (int i = 0; i < 300 && play.field("resultScreen") == null; i++) {
			play.touchCards(cards);
			play.run(1);
		}
		assertTrue(GamePrefs.isLevelCompleted("map_10"));
		for (int i = 0; i < 3 && !(play.screen() instanceof MapScreen); i++) {
			play.run(2);
			play.touch(640, 360);
		}
		assertTrue(play.waitFor(MapScreen.class, 3));
		play.run(1);
		String offer = play.field("pendingMapName");
		assertNotNull(offer);
		assertTrue(offer, offer.startsWith("map01:"));
		assertEquals(3, offer.split(",").length);
		assertNotNull(play.field("treasureButton"));
		play.close();
	}
}
