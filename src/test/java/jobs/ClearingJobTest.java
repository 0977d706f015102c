package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.os.SystemClock;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.oblanix.inancienttimes.GamePrefs;
import host.GdxDriver;
import host.ShadowGLES20Gdx;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import com.badlogic.gdx.utils.Array;
import com.oblanix.inancienttimes.GameProgress;
import ui.HintPanel;
import ui.ItemCarousel;
import ui.MapScreen;
import ui.SacredClearingScreen;
import ui.VillageScreen;

/** The sacred clearings of map01 and map02, reached by their village totems: an idol dragged onto a pillar stays there and adds its bonus; one let go where no pillar takes it goes back to the reel. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Gdx.class)
public class ClearingJobTest {
	private final Play play = new Play();

	@Test
	public void idolPlacedGivesItsBonus() {
		player();
		// map01's clearing hands out its tutorial's idols and asks for one on the middle pillar.
		place("map01", game.battle.VillageScreen.class, "pillar2", SacredClearingScreen.pillarBonuses);
		assertTrue(GamePrefs.isSacredClearingTutorial());
		place("map02", app.animation.EnemyVillageScreen.class, "pillarn2", SacredClearingScreen.pillarnBonuses);
		play.close();
	}

	@Test
	public void idolDroppedWhereNoPillarTakesItGoesBack() {
		player();
		enter("map01", game.battle.VillageScreen.class);
		Array<?> columns = play.field("columns");
		Object reel = play.field("reel");
		Array<?> items = (Array<?>) call(reel, "getItems");
		int kinds = items.size, count = count(items), placed = placed(columns);
		// The tutorial's idol (the last of its kind) let go over the first pillar, which the tutorial doesn't offer.
		ItemCarousel.BuildingItem item = (ItemCarousel.BuildingItem) call(reel, "pickItemForDrag");
		drag(item.getAnchor().x + 10, item.getAnchor().y, (Float) get(columns.get(0), "x"), (Float) get(columns.get(0), "y") + 5);
		items = (Array<?>) call(reel, "getItems");
		assertEquals(kinds, items.size);
		assertEquals(count, count(items));
		assertEquals(placed, placed(columns));
		// The clearing goes on: the tutorial's pillar takes the idol.
		item = (ItemCarousel.BuildingItem) call(reel, "pickItemForDrag");
		drag(item.getAnchor().x + 10, item.getAnchor().y, (Float) get(columns.get(2), "x"), (Float) get(columns.get(2), "y") + 5);
		assertEquals(placed + 1, placed(columns));
		assertEquals(count - 1, count((Array<?>) call(reel, "getItems")));
		play.close();
	}

	/** A tap on an idol of the clearing's carousel opens the idol's popup for that idol. */
	@Test
	public void tappedIdolOpensItsPopup() throws Exception {
		player();
		// The village's chapter buttons follow these levels once it is built again.
		play.openMap("map01");
		enter("map02", app.animation.EnemyVillageScreen.class);
		ItemCarousel reel = play.field("reel");
		Array<?> items = (Array<?>) get(reel, ItemCarousel.class, "items");
		float half = (Float) get(reel, ItemCarousel.class, "itemHalfSize"), step = 2 * half + (Float) get(reel, ItemCarousel.class, "itemGap");
		float offset = (Float) get(reel, ItemCarousel.class, "scrollOffset");
		// The last idol, which the carousel opens on, where it is drawn.
		int index = items.size - 1;
		play.touchWorld(reel.getX() + half + index * step - offset, reel.getY() + reel.getHeight() / 2);
		play.run(0.5f);
		Object popup = play.field("popup");
		assertTrue(popup != null);
		assertEquals(((ItemCarousel.BuildingItem) items.get(index)).getBuilding().id, ((com.oblanix.inancienttimes.Idol) get(popup, popup.getClass(), "source")).id);
		play.close();
	}

	/** A player past both maps' intros and the map01 village's tutorial; a new game holds idols for the map02 clearing. */
	private void player() {
		assertTrue(play.waitFor(VillageScreen.class, 15));
		play.seenIntros();
		for (String level : new String[] {"map_01", "map_50"})
			GamePrefs.storeInt(level, 0);
		GamePrefs.setVillageTutorial();
	}

	private static int count(Array<?> items) {
		int count = 0;
		for (Object item : items)
			count += ((ItemCarousel.CarouselItem) item).getCount();
		return count;
	}

	private static int placed(Array<?> columns) {
		int placed = 0;
		for (Object column : columns)
			placed += ((Array<?>) call(column, "getItems")).size;
		return placed;
	}

	/** From a map, through its village's totem, into its sacred clearing. */
	private void enter(String map, Class<?> village) {
		play.openMap(map);
		play.run(1);
		play.touch((Actor) play.field("villageButton"));
		assertTrue(play.waitFor((Class) village, 3));
		play.run(1);
		play.touchTarget((HintPanel.Target) play.field("totem"));
		assertTrue(play.waitFor(SacredClearingScreen.class, 3));
		play.run(1);
	}

	private void place(String map, Class<?> village, String pillar, GameProgress.Stats bonuses) {
		enter(map, village);
		Object column = ((Array<?>) play.field("columns")).get(2);
		int placed = ((Array<?>) call(column, "getItems")).size, attack = bonuses.attack, defence = bonuses.defence, hp = bonuses.hp, meat = bonuses.meat;
		ItemCarousel.BuildingItem item = (ItemCarousel.BuildingItem) call(play.field("reel"), "pickItemForDrag");
		GameProgress.Stats gain = new GameProgress.Stats();
		item.getBuilding().addRewardsTo(gain);
		drag(item.getAnchor().x + 10, item.getAnchor().y, (Float) get(column, "x"), (Float) get(column, "y") + 5);
		assertEquals(placed + 1, ((Array<?>) call(column, "getItems")).size);
		// The clearing's bonus (which battles add) grows by the idol's own bonus, a reached milestone's on top.
		assertTrue(gain.attack + gain.defence + gain.hp + gain.meat > 0);
		assertTrue(bonuses.attack >= attack + gain.attack && bonuses.defence >= defence + gain.defence && bonuses.hp >= hp + gain.hp
			&& bonuses.meat >= meat + gain.meat);
		// Leaving the clearing saves the pillar.
		play.back();
		assertTrue(play.waitFor((Class) village, 3));
		assertEquals(placed + 1, GamePrefs.loadIdols(pillar, 5).size);
		play.back();
		assertTrue(play.waitFor(MapScreen.class, 3));
	}

	private static Object call(Object o, String name) {
		try {
			java.lang.reflect.Method m = o.getClass().getDeclaredMethod(name);
			m.setAccessible(true);
			return m.invoke(o);
		} catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
	}

	private static Object get(Object o, Class<?> type, String name) {
		try {
			java.lang.reflect.Field f = type.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
	}

	private static Object get(Object o, String name) {
		try {
			java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
	}

	/** A finger put down at one world point, moved in steps, and lifted at another (world y counts from the bottom). */
	private void drag(float x0, float y0, float x1, float y1) {
		android.view.View view = ((AndroidGraphics) play.controller.get().getGraphics()).getView();
		com.badlogic.gdx.backends.android.AndroidInput input = play.controller.get().getInput();
		long t = SystemClock.uptimeMillis();
		int steps = 20;
		for (int i = 0; i <= steps + 1; i++) {
			float x = x0 + (x1 - x0) * Math.min(i, steps) / steps, y = GdxDriver.HEIGHT - (y0 + (y1 - y0) * Math.min(i, steps) / steps);
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i > steps ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			input.onTouch(view, MotionEvent.obtain(t, t + i * 20, action, x, y, 0));
			play.driver.frame();
		}
	}
}
