/*
 * Checks the resource trade panels in an empty libGDX host: buying, selling and creating an idol.
 * Each panel is built with its goods, the price per unit and the player's owned drops. Plus and
 * confirm buttons are pressed, and record() logs every request event the panel fires into a single
 * string that the tests compare.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.utils.Array;
import com.oblanix.inancienttimes.ConfigEntry;
import com.oblanix.inancienttimes.Idol;
import com.oblanix.inancienttimes.ResourceDrop;
import com.oblanix.inancienttimes.StackableHandle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.ShadowGLES20Gdx;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Gdx.class)
public class TradeWindowTest {
	/**
	 * Request events in firing order, each as "verb item for price".
	 */
	private String fired = "";

	@Before
	public void start() {
		PanelHostActivity.start();
	}

	/** Goods and price scale with the quantity, which stops at what the owned drops pay for (9 amber buy 2, 7 wood sell 2). */
	@Test
	public void buyAndSellScaleByQuantityUpToWhatIsOwned() {
		// Both panels share these owned drops.
		Array<StackableHandle> owned = Array.<StackableHandle>with(drop("amber", 9), drop("wood", 7));
		// Each crystal costs 4 amber and 9 amber cover 2 (8 amber), so three plus presses still
		// stop at 2.
		ResourceTradeWindow.BuyPanel buy = new ResourceTradeWindow.BuyPanel(drop("crystal", 1), Array.<StackableHandle>with(drop("amber", 4)), owned);
		buy.addListener(this::record);
		for (int i = 0; i < 3; i++)
			buy.plusButton.fire(new ChangeEvent());
		buy.confirmButton.fire(new ChangeEvent());
		// Each wood sells for 1 amber, and the sale is in lots of 3. 7 wood cover two lots, 6 wood
		// for 2 amber, so the quantity stops at 2.
		ResourceTradeWindow.SellPanel sell = new ResourceTradeWindow.SellPanel(drop("wood", 3), Array.<StackableHandle>with(drop("amber", 1)), owned);
		sell.addListener(this::record);
		for (int i = 0; i < 3; i++)
			sell.plusButton.fire(new ChangeEvent());
		sell.confirmButton.fire(new ChangeEvent());
		assertEquals("buy crystal:2 for amber:8 sell wood:6 for amber:2 ", fired);
	}

	/** Creation is offered only when the owned drops cover the idol's requirement, and asks for exactly that. */
	@Test
	public void creatingAnIdolAsksForExactlyItsRequiredDrops() {
		Idol idol = new Idol(ConfigEntry.findByTypeAndId(32, "idol1_001"));
		// With 9 wood but no stone the requirement is not met, so the panel has no confirm button.
		assertNull(new ResourceTradeWindow.CreateIdolPanel(idol, idol.getPrerequisites(), Array.<StackableHandle>with(drop("wood", 9))).confirmButton);
		ResourceTradeWindow.CreateIdolPanel create = new ResourceTradeWindow.CreateIdolPanel(idol, idol.getPrerequisites(),
				Array.<StackableHandle>with(drop("wood", 9), drop("stone", 2)));
		create.addListener(this::record);
		create.confirmButton.fire(new ChangeEvent());
		// Only the required 5 wood and 2 stone are asked for, not all 9 wood owned.
		assertEquals("create idol1_001 for wood:5 stone:2 ", fired);
	}

	private static ResourceDrop drop(String id, int count) {
		return new ResourceDrop(ConfigEntry.findByTypeAndId(16, id), count);
	}

	/**
	 * Returns false so the panel's own handling of the event goes on.
	 */
	private boolean record(Event event) {
		if (event instanceof ResourceTradeWindow.BuyRequestEvent)
			fired += "buy " + count(((ResourceTradeWindow.BuyRequestEvent) event).item) + "for " + counts(((ResourceTradeWindow.BuyRequestEvent) event).items);
		if (event instanceof ResourceTradeWindow.SellRequestEvent)
			fired += "sell " + count(((ResourceTradeWindow.SellRequestEvent) event).item) + "for " + counts(((ResourceTradeWindow.SellRequestEvent) event).items);
		if (event instanceof ResourceTradeWindow.IdolCreateEvent)
			fired += "create " + ((ResourceTradeWindow.IdolCreateEvent) event).idol.id + " for " + counts(((ResourceTradeWindow.IdolCreateEvent) event).items);
		return false;
	}

	/**
	 * Renders a drop as "id:count " with a trailing space, which the expected strings rely on.
	 */
	private static String count(StackableHandle drop) {
		return drop.id + ":" + drop.getCount() + " ";
	}

	private static String counts(Array<StackableHandle> drops) {
		String text = "";
		for (StackableHandle drop : drops)
			text += count(drop);
		return text;
	}
}
