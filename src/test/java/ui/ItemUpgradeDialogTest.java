/*
 * Checks the dialog that offers an item's next level against owned resources, using Hut, a
 * one-to-three level item that costs 3 wood. A listener does the upgrade on confirm, as a screen
 * would, so the test sees both the spent wood and the new level.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.utils.Array;
import com.oblanix.inancienttimes.ConfigEntry;
import com.oblanix.inancienttimes.Fonts;
import com.oblanix.inancienttimes.GamePrefs;
import com.oblanix.inancienttimes.ResourceDrop;
import com.oblanix.inancienttimes.StackableHandle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.ui.TextButton;
import host.ShadowGLES20Gdx;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Gdx.class)
public class ItemUpgradeDialogTest {

	/** Level 1 to 2 costs 3 wood: offered with 5 wood, not with 2; the upgrade spends them and raises the level. */
	@Test
	public void upgradeSpendsItsCostAndRaisesTheLevel() {
		PanelHostActivity.start();
		Hut hut = new Hut();
		// With 2 wood against a cost of 3, the dialog shows no upgrade button.
		assertNull(upgradeButton(new ItemUpgradeDialog(hut, Array.with(wood(2)))));
		Array<StackableHandle> owned = Array.with(wood(5));
		ItemUpgradeDialog dialog = new ItemUpgradeDialog(hut, owned);
		// Returns false so the event is not marked handled and still reaches other listeners.
		dialog.addListener(event -> {
			if (event instanceof Fonts.ConfirmEvent)
				hut.upgrade(owned);
			return false;
		});
		upgradeButton(dialog).fire(new ChangeEvent());
		// The cost stays at 3 wood, and owned drops from 5 to 5 - 3 = 2.
		assertEquals(3, dialog.getTargets().get(0).getCount());
		assertEquals(2, owned.get(0).getCount());
		// The level rises from the prefs default of 1 to 2.
		assertEquals(2, hut.count);
	}

	private static StackableHandle wood(int count) {
		return new ResourceDrop(ConfigEntry.findByTypeAndId(16, "wood"), count);
	}

	/**
	 * Returns the dialog's first direct TextButton child, or null when it has none.
	 */
	private static Actor upgradeButton(ItemUpgradeDialog dialog) {
		for (Actor child : dialog.getChildren())
			if (child instanceof TextButton)
				return child;
		return null;
	}

	/**
	 * Its level is read from prefs under textKey with a default of 1, and its upgrade cost is
	 * always 3 wood.
	 */
	static class Hut extends OverlayScreen.ItemButton {
		Hut() {
			super(new Texture(Gdx.files.internal("interface/bonus/bonus_place.png")), null, 1, "village_shop", new OrthographicCamera());
		}

		@Override
		protected void initContent() {
			// Cleared first, so repeated calls keep the single wood cost.
			linkedItems.clear();
			linkedItems.add(wood(3));
		}

		@Override
		protected int initialCount() {
			return GamePrefs.getLevel(textKey, 1);
		}

		@Override
		protected String iconPath(int level) {
			return "interface/bonus/bonus_place.png";
		}

		@Override
		public int maxCount() {
			return 3;
		}

		@Override
		public void applyTo(ItemUpgradeDialog dialog) {
			dialog.populate("", linkedItems, null, null);
		}
	}
}
