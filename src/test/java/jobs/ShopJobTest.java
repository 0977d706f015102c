package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.ui.TextButton;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.oblanix.inancienttimes.GamePrefs;

import host.PlayStoreService;
import host.ShadowGLES20Gdx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ui.MapScreen;
import ui.ShopScreen;
import ui.VillageScreen;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Gdx.class)
public class ShopJobTest {

	/** The store connects to the Play Store (its stand-in): the map's shop shows the four packs at the store's prices and
	 * a tap on a pack's buy button ends unpaid; a pack the player owns pays its crystals once, when the game next asks for
	 * its purchases (the activity's resume), and is consumed, on the map at once and from elsewhere on the map's next
	 * showing; the ads removal, owned, makes the player premium. */
	@Test
	public void shopSellsPacksThroughTheStore() {
		Play play = new Play();
		assertTrue(play.waitFor(VillageScreen.class, 15));
		// a player past the first level, so the map shows its controls
		GamePrefs.markVideoUnlocked("starting");
		GamePrefs.storeInt("map_01", 0);
		play.openMap();
		play.run(1);
		Button shop = play.field("shopButton");
		assertTrue(shop.isVisible());
		assertFalse(shop.isDisabled());

		play.touch(shop);
		play.run(1);
		Actor panel = play.find(a -> a instanceof ShopScreen).get(0);
		List<Actor> buy = play.find(a -> a instanceof TextButton && a.isDescendantOf(panel));
		List<String> prices = new ArrayList<>();
		for (Actor button : buy)
			for (Actor child : ((TextButton) button).getChildren())
				if (child instanceof Label) prices.add(((Label) child).getText().toString());
		assertEquals(Arrays.asList("$0.99", "$2.99", "$6.99", "$12.99"), prices);
		int crystals = GamePrefs.loadDrop("crystal").getCount();
		play.touch(buy.get(0));
		play.run(1);
		assertTrue(play.find(a -> a instanceof ShopScreen).isEmpty());
		assertEquals(crystals, GamePrefs.loadDrop("crystal").getCount());

		// owned on the map: paid on the resume, once, with its thank-you panel
		PlayStoreService.ownForTest("crystal_pack1");
		resume(play, () -> GamePrefs.loadDrop("crystal").getCount() != crystals);
		assertEquals(crystals + 50, GamePrefs.loadDrop("crystal").getCount());
		assertFalse(PlayStoreService.owns("crystal_pack1"));
		assertNotNull(play.field("messagePanel"));
		resume(play, () -> false);
		assertEquals(crystals + 50, GamePrefs.loadDrop("crystal").getCount());

		// owned while the village is shown: paid there, its thank-you panel queued for the map
		for (int i = 0; i < 5 && play.screen() instanceof MapScreen; i++) {
			play.back();
			play.run(1);
			if (((app.ui.ExpandableGroup) play.field("menuBar")).isExpanded())
				play.touch(play.<Actor>field("exitButton"));
		}
		assertTrue(play.waitFor(VillageScreen.class, 5));
		PlayStoreService.ownForTest("crystal_pack2");
		resume(play, () -> GamePrefs.loadDrop("crystal").getCount() != crystals + 50);
		assertEquals(crystals + 215, GamePrefs.loadDrop("crystal").getCount());
		play.touch(play.find(a -> a instanceof app.ui.ChapterButton).get(0));
		assertTrue(play.waitFor(MapScreen.class, 5));
		play.run(1);
		assertNotNull(play.field("messagePanel"));

		// the ads removal, owned, makes the player premium
		PlayStoreService.ownForTest("advertising");
		resume(play, () -> play.game().isPremium());
		assertTrue(play.game().isPremium());
		play.close();
	}

	/** The activity paused and resumed (the player back from another app); then frames until the store's answers,
	 * which come on the billing library's threads, have settled, for at most 3 s. */
	private static void resume(Play play, BooleanSupplier settled) {
		play.driver.pumpWhile(() -> play.controller.pause().resume());
		for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end && !settled.getAsBoolean();)
			play.run(0.1f);
		play.run(1);
	}
}
