/*
 * Drives village buildings and the village shop through screen taps and checks the resource counts
 * in GamePrefs. Each test writes its starting state straight into the iatprefs SharedPreferences
 * before creating the Play, opens a map, taps the village button and waits for that map's village
 * screen type. The static helpers reach private fields by reflection. tap finds a visible point on
 * a building, tapItem turns a carousel index into screen coordinates, and the short getters fetch
 * the panels and buttons the tests tap or check for null.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.oblanix.inancienttimes.GamePrefs;

import host.GdxDriver;
import host.ShadowGLES20Gdx;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ui.CreateIdolDialog;
import ui.IdolPanel2;
import ui.ItemCarousel;
import ui.ItemUpgradeDialog;
import ui.OverlayScreen;
import ui.ResourceTradeWindow;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Gdx.class)
public class VillageBuildingsJobTest {

	/**
	 * Reads a field declared by type itself, private or not; getDeclaredField does not look in
	 * superclasses, so type must be the declaring class.
	 */
	private static Object field(Object owner, Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** A tap where the player sees the building: the first point of a 10 px grid that no other building covers. */
	private static void tap(Play play, String building) throws Exception {
		List<OverlayScreen.ItemButton> others = new ArrayList<>();
		// Collects every ItemButton field of the screen's class and its superclasses except the
		// target, so any of them can count as covering a point.
		for (Class<?> type = play.screen().getClass(); type != Object.class; type = type.getSuperclass())
			for (Field field : type.getDeclaredFields())
				if (OverlayScreen.ItemButton.class.isAssignableFrom(field.getType()) && !field.getName().equals(building))
					others.add(play.field(field.getName()));
		OverlayScreen.ItemButton target = (OverlayScreen.ItemButton) play.field(building);
		// Scans a 10 px grid row by row from 0 and taps the first point inside the target that no
		// other building contains; without such a point it fails with an AssertionError.
		for (int y = 0; y < GdxDriver.HEIGHT; y += 10)
			for (int x = 0; x < GdxDriver.WIDTH; x += 10)
				if (target.contains2(x, y, 0, 0) && !covered(others, x, y)) {
					play.touch(x, y);
					return;
				}
		throw new AssertionError(building + " not on screen");
	}

	private static boolean covered(List<OverlayScreen.ItemButton> buildings, int x, int y) {
		for (OverlayScreen.ItemButton building : buildings)
			if (building.contains2(x, y, 0, 0))
				return true;
		return false;
	}

	/** The carousel's item at the index, tapped where it is drawn. */
	private static void tapItem(Play play, Object carousel, int index) throws Exception {
		// One item's width is two half sizes plus the gap: with half size 40 and gap 10 the step
		// is 90, so item 1 is centred at 135 minus the scroll offset, at half the carousel's
		// height.
		float step = 2 * (float) field(carousel, ItemCarousel.class, "itemHalfSize") + (float) field(carousel, ItemCarousel.class, "itemGap");
		Actor actor = (Actor) carousel;
		Vector2 at = actor.localToStageCoordinates(new Vector2((index + 0.5f) * step
				- (float) field(carousel, ItemCarousel.class, "scrollOffset"), actor.getHeight() / 2));
		// Stage coordinates are turned into screen coordinates before the touch.
		actor.getStage().stageToScreenCoordinates(at);
		play.touch(at.x, at.y);
	}

	/**
	 * The carousel panel currently shown in the shop's overlay, passed to tapItem and read for its
	 * items.
	 */
	private static Object trade(Play play) throws Exception {
		return field(play.field("overlayPanel"), ResourceTradeWindow.class, "currentPanel");
	}

	private static Object idols(Play play) throws Exception {
		return field(play.field("tradeWindow"), IdolPanel2.class, "idolList");
	}

	private static Actor create(Play play) throws Exception {
		return (Actor) field(play.field("storageWindow"), CreateIdolDialog.class, "createButton");
	}

	/** The open trade panel's confirm button; null when the panel refuses. */
	private static Actor confirm(Play play) throws Exception {
		return (Actor) field(play.field("activePanel"), ResourceTradeWindow.TradePanel.class, "confirmButton");
	}

	/** In the map01 village: the sculptor creates an idol, refused for one the player lacks the resources of; the
	 * big house upgrade is refused at 19 wood; the shop buys wood for amber (its buy button inside the panel's frame),
	 * refused with no amber left, and sells stone for amber, no longer offered once too little is left; then the
	 * upgrade is taken. */
	@Test
	public void createUpgradeAndTradeEachRefusedWithTooFewResources() throws Exception {
		// commit writes synchronously, so the new Play starts with 24 wood, 1 amber and 6 stone;
		// DayBonusTime is today's day count since the epoch.
		SharedPreferences.Editor prefs = RuntimeEnvironment.getApplication().getSharedPreferences("iatprefs", 0).edit();
		prefs.putInt("Version", 60).putInt("map_01", 1).putInt("DayBonusTime", (int) (System.currentTimeMillis() / 86400000L))
				.putBoolean("video_starting", true).putBoolean("VillageTutorial", true).putString("SelectedApe", "x")
				.putInt("res_wood", 24).putInt("res_amber", 1).putInt("res_stone", 6).commit();
		Play play = new Play();
		play.openMap();
		play.touch(play.<Actor>field("villageButton"));
		assertTrue(play.waitFor(game.battle.VillageScreen.class, 5));
		play.run(1);
		tap(play, "sculptorButton");
		play.touch((Actor) field(play.field("dialog"), ItemUpgradeDialog.class, "createButton"));
		tapItem(play, idols(play), 1);
		assertNull(create(play));
		play.back();
		tapItem(play, idols(play), 0);
		// Creating idol 0 costs 5 wood and 2 stone here: 24 to 19 wood and 6 to 4 stone, as
		// asserted below.
		play.touch(create(play));
		assertEquals(1, GamePrefs.getIntPref("map01idol1_001", 0));
		assertEquals(19, GamePrefs.loadDrop("wood").getCount());
		assertEquals(4, GamePrefs.loadDrop("stone").getCount());
		play.back();

		tap(play, "bigHouse");
		// The upgrade needs 20 wood, as the final upgrade taking the stock from 20 to 0 shows, so
		// 19 is one short.
		assertNull(field(play.field("dialog"), ItemUpgradeDialog.class, "upgradeButton"));
		play.back();

		tap(play, "shopButton");
		tapItem(play, trade(play), 0);
		Actor frame = (Actor) field(play.field("activePanel"), ResourceTradeWindow.TradePanel.class, "frameView");
		assertTrue(confirm(play).getY() >= frame.getY() && confirm(play).getTop() <= frame.getTop());
		// One amber buys one wood: 19 to 20 wood and 1 to 0 amber.
		play.touch(confirm(play));
		assertEquals(20, GamePrefs.loadDrop("wood").getCount());
		assertEquals(0, GamePrefs.loadDrop("amber").getCount());
		tapItem(play, trade(play), 0);
		assertNull(confirm(play));
		play.back();

		play.touch((Actor) field(play.field("overlayPanel"), ResourceTradeWindow.class, "sellButton"));
		// Item 1 of the sell carousel is stone; the sale takes stone from 4 to 0 and amber from 0
		// to 1.
		tapItem(play, trade(play), 1);
		play.touch(confirm(play));
		assertEquals(0, GamePrefs.loadDrop("stone").getCount());
		assertEquals(1, GamePrefs.loadDrop("amber").getCount());
		// Only one item stays on offer once the stone runs out.
		assertEquals(1, ((Array<?>) field(trade(play), ItemCarousel.class, "items")).size);
		play.back();

		tap(play, "bigHouse");
		// Wood is back at 20, enough for the upgrade refused earlier.
		play.touch((Actor) field(play.field("dialog"), ItemUpgradeDialog.class, "upgradeButton"));
		assertEquals(2, GamePrefs.getLevel("village_big_house", 1));
		assertEquals(0, GamePrefs.loadDrop("wood").getCount());
		play.close();
	}

	/**
	 * The text of countLabel, which the tests expect to name the open sub-tab.
	 */
	private static String title(Play play) throws Exception {
		return ((com.badlogic.gdx.scenes.scene2d.ui.Label) field(play.field("overlayPanel"), ResourceTradeWindow.class, "countLabel")).getText().toString();
	}

	/**
	 * Touches one of the trade window's buttons, then runs half a second of frames before the next
	 * read.
	 */
	private static void tab(Play play, String button) throws Exception {
		play.touch((Actor) field(play.field("overlayPanel"), ResourceTradeWindow.class, button));
		play.run(0.5f);
	}

	/** In the map01 village shop, the Idols sub-tab of Buy lists the featured idols priced in crystals: one is
	 * bought (crystals taken, the idol owned), a dearer one refused; Sell, then Idols, lists the player's idol,
	 * which sells for amber; the Resources sub-tab brings the resources back. */
	@Test
	public void shopIdolSubTabsBuyAndSellIdols() throws Exception {
		SharedPreferences.Editor prefs = RuntimeEnvironment.getApplication().getSharedPreferences("iatprefs", 0).edit();
		// The shop starts with 20 crystals and 1 amber.
		prefs.putInt("Version", 60).putInt("map_01", 1).putInt("DayBonusTime", (int) (System.currentTimeMillis() / 86400000L))
				.putBoolean("video_starting", true).putBoolean("VillageTutorial", true).putString("SelectedApe", "x")
				.putInt("res_crystal", 20).putInt("res_amber", 1).commit();
		Play play = new Play();
		play.openMap();
		play.touch(play.<Actor>field("villageButton"));
		assertTrue(play.waitFor(game.battle.VillageScreen.class, 5));
		play.run(1);
		tap(play, "shopButton");
		tab(play, "buyButton");
		tab(play, "sourceButton");
		assertEquals("Resources", title(play));
		tab(play, "idolButton");
		assertEquals("Idols", title(play));
		assertEquals(9, ((Array<?>) field(trade(play), ItemCarousel.class, "items")).size);
		// idol2_002 (order 5) costs 24 crystals: refused
		tapItem(play, trade(play), 7);
		assertNull(confirm(play));
		play.back();
		// idol1_004 (order 4) costs 16
		tapItem(play, trade(play), 5);
		play.touch(confirm(play));
		// 20 crystals minus the price of 16 leaves 4.
		assertEquals(4, GamePrefs.loadDrop("crystal").getCount());
		assertEquals(1, GamePrefs.getIntPref("map01idol1_004", 0));
		play.run(0.5f);

		tab(play, "sellButton");
		assertEquals("Idols", title(play));
		// The Sell side's Idols list holds only the idol just bought.
		assertEquals(1, ((Array<?>) field(trade(play), ItemCarousel.class, "items")).size);
		tapItem(play, trade(play), 0);
		assertTrue(play.field("activePanel") instanceof ResourceTradeWindow.IdolSellPanel);
		play.touch(confirm(play));
		assertEquals(0, GamePrefs.getIntPref("map01idol1_004", 0));
		// Amber goes from 1 to 17, so the idol sells for 16 amber, the same number as its crystal
		// price.
		assertEquals(17, GamePrefs.loadDrop("amber").getCount());
		play.run(0.5f);
		tab(play, "buyButton");
		tab(play, "sourceButton");
		assertEquals("Resources", title(play));
		play.close();
	}

	/** In the map03 village with the cave at its deepest, the cave's daily dig gives a crystal and the gift window
	 * shows it at a size. */
	@Test
	public void caveDailyCrystalGiftShows() throws Exception {
		SharedPreferences.Editor prefs = RuntimeEnvironment.getApplication().getSharedPreferences("iatprefs", 0).edit();
		// Cave entry level 17 and 2 crystals are the starting state; each level listed below is
		// stored as 0 with its own commit.
		prefs.putInt("Version", 60).putInt("DayBonusTime", (int) (System.currentTimeMillis() / 86400000L))
				.putBoolean("video_starting", true).putBoolean("video_map02_intro", true).putBoolean("video_ape_intro", true)
				.putBoolean("VillageTutorial", true).putBoolean("CaveEnterTutorial", true).putString("SelectedApe", "x")
				.putInt("village_cave_enterlevel", 17).putInt("res_crystal", 2).commit();
		for (String level : new String[] {"map_01", "map_02", "map_03", "map_04", "map_05", "map_50", "map_82"})
			prefs.putInt(level, 0).commit();
		Play play = new Play();
		play.openMap("map03");
		play.run(1);
		play.touch(play.<Actor>field("villageButton"));
		// map03's village screen is a VillageMap, not the game.battle.VillageScreen of the map01
		// tests.
		assertTrue(play.waitFor(app.enemy.VillageMap.class, 5));
		play.run(1);
		tap(play, "caveEntrance");
		play.run(0.5f);
		play.touch((Actor) field(play.field("dialog"), ItemUpgradeDialog.class, "upgradeButton"));
		play.run(0.5f);
		// The dig adds one crystal to the 2 written into prefs.
		assertEquals(3, GamePrefs.loadDrop("crystal").getCount());
		Actor gift = play.field("shop");
		assertTrue(gift instanceof app.enemy.VillageMap.ShopWindow);
		// A positive width and height show that the gift window was laid out.
		assertTrue(gift.getWidth() > 0 && gift.getHeight() > 0);
		play.close();
	}
}
