/*
 * Builds a panel that offers to restore courage for crystals. It shows the current courage, a cost
 * of 8 crystals, either a recover button or a not-enough message, a footer text and a minigame
 * button. The constructor decides once, from the crystal count, which central widget exists.
 * setStoreAvailable can later create a buy-crystals button or a shop-unavailable label and pass it
 * to t0 along with the not-enough label. Q0 stacks the children from the top border downward.
 * handle turns button change events into pooled PlayMinigameEvent, RecoverEvent or
 * BuyCrystalsEvent objects.
 */
package ui;

import com.oblanix.inancienttimes.Fonts;
import com.oblanix.inancienttimes.GameAssets;
import com.oblanix.inancienttimes.GamePrefs;
import com.oblanix.inancienttimes.GameProgress;
import com.oblanix.inancienttimes.StackableHandle;
import app.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Pools;

class RecoverCourageWidget extends q2.o_2 implements EventListener {
	private final NinePatch panelBackground;
	private final q2.e_2 panelImage;
	private final q2.g_2 titleLabel;
	private final q2.g_2 textLabel;
	private final q2.e_2 crystalIcon;
	private final q2.g_2 crystalCountLabel;
	private TextButton recoverButton;
	private TextButton buyCrystalsButton;
	private q2.g_2 notEnoughLabel;
	private q2.g_2 shopUnavailableLabel;
	private final q2.g_2 footerLabel;
	private TextButton playMinigameButton;
	/**
	 * Fixed at construction: when true, recoverButton exists and notEnoughLabel is null, otherwise
	 * the reverse, and setStoreAvailable does nothing when it is true.
	 */
	private final boolean hasEnoughCrystals;

	RecoverCourageWidget() {
		int xp = GameProgress.getCourage();
		int xpLimit = GameProgress.getCourageMax();
		StackableHandle crystal = GamePrefs.loadDrop("crystal");
		// The cost of 8 is written both here and in the " 8" count label, so the two must change
		// together.
		hasEnoughCrystals = crystal.getCount() >= 8;

		Texture tex = GameAssets.loadSharedTexture("interface/drops/res_place.png");
		tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		// A third of the texture width is used as the border on all four sides of the nine-patch.
		int patch = tex.getWidth() / 3;
		panelBackground = new NinePatch(tex, patch, patch, patch, patch);
		panelImage = new q2.e_2(panelBackground);
		s0(panelImage);

		String title = GameAssets.getTexts().get("recover_courage_title");
		title += " " + xp + "/" + xpLimit;
		titleLabel = new q2.g_2(title, new q2.g_2.a_2(Fonts.getTitleFont(), Color.WHITE));
		titleLabel.y0(1);
		titleLabel.C0(0.8F);
		s0(titleLabel);

		textLabel = new q2.g_2(GameAssets.getTexts().get("recover_courage_text"), new q2.g_2.a_2(Fonts.getTextFont(), Color.BLACK));
		textLabel.A0(0.8F);
		textLabel.y0(1);
		s0(textLabel);

		crystalIcon = new q2.e_2(crystal.getTexture());
		s0(crystalIcon);
		// The count turns red when the player holds fewer than 8 crystals.
		crystalCountLabel = new q2.g_2(" 8", new q2.g_2.a_2(Fonts.getTextFont(), hasEnoughCrystals ? Color.BLACK : Color.RED));
		crystalCountLabel.A0(0.8f);
		s0(crystalCountLabel);

		Actor centralWidget;
		if (hasEnoughCrystals) {
			centralWidget = recoverButton = TextButton.create("interface/controls/v_button_gold.png", "interface/controls/v_button_cyan.png");
			recoverButton.setLocalizedText("btn_recover");
			recoverButton.l(this);
		} else {
			notEnoughLabel = new q2.g_2(GameAssets.getTexts().get("recover_courage_alackof_crystals"), new q2.g_2.a_2(Fonts.getTextFont(), Color.BLACK));
			notEnoughLabel.A0(0.8F);
			notEnoughLabel.y0(1);
			centralWidget = notEnoughLabel;
		}
		s0(centralWidget);

		footerLabel = new q2.g_2(GameAssets.getTexts().get("recover_courage_text2"), new q2.g_2.a_2(Fonts.getTextFont(), Color.BLACK));
		footerLabel.A0(0.8f);
		footerLabel.y0(1);
		s0(footerLabel);

		playMinigameButton = TextButton.create("interface/controls/v_button_gold.png", "interface/controls/v_button_cyan.png");
		playMinigameButton.setLocalizedText("play_minigame_btn");
		playMinigameButton.l(this);
		s0(playMinigameButton);
	}

	@Override
	public void Q0() {
		float w = H();
		float h = x();
		float centerX = w / 2f;

		panelImage.Z(0, 0, w, h);
		panelImage.i();

		// Layout runs top-down: the title fills the top border band, and each later row subtracts
		// its own c() height, plus any gap, from textY before it is placed.
		float textY = h - panelBackground.getTopHeight();
		titleLabel.Z(0, textY, w, panelBackground.getTopHeight());
		titleLabel.i();
		float lineH = textLabel.c();
		textY -= lineH + 10f;
		textLabel.Z(0, textY, w, lineH);
		textLabel.i();

		float btnW;
		lineH = crystalCountLabel.c();
		// btnW is the icon's f() scaled by lineH over its c(); for example, f 40 and c 40 with
		// lineH 20 give 20. The icon and count are then centred together as a pair.
		btnW = crystalIcon.f() * lineH / crystalIcon.c();

		textY -= lineH;
		float l = (w - (btnW + crystalCountLabel.f())) / 2f;
		crystalIcon.Z(l, textY, btnW, lineH);
		crystalIcon.i();
		crystalCountLabel.Z(l + btnW, textY, crystalCountLabel.f(), lineH);
		crystalCountLabel.i();

		if (notEnoughLabel != null) {
			lineH = notEnoughLabel.c();
			textY -= lineH;
			notEnoughLabel.Z(0, textY, w, lineH);
			notEnoughLabel.i();
		}

		// At most one of these branches runs; if crystals are short and setStoreAvailable has not
		// been called, nothing is placed here and the footer follows the not-enough label.
		if (recoverButton != null) {
			textY -= recoverButton.c() + 10f;
			recoverButton.g0(centerX, textY, 4);
			recoverButton.i0(recoverButton.f(), recoverButton.c());
			recoverButton.i();
		} else if (buyCrystalsButton != null) {
			textY -= buyCrystalsButton.c() + 10f;
			buyCrystalsButton.g0(centerX, textY, 4);
			buyCrystalsButton.i0(buyCrystalsButton.f(), buyCrystalsButton.c());
			buyCrystalsButton.i();
		} else if (shopUnavailableLabel != null) {
			textY -= shopUnavailableLabel.c() + 10f;
			shopUnavailableLabel.g0(centerX, textY, 4);
			shopUnavailableLabel.i0(shopUnavailableLabel.f(), shopUnavailableLabel.c());
			shopUnavailableLabel.i();
		}

		textY -= footerLabel.c() + 10f;
		footerLabel.Z(0, textY, w, footerLabel.c());
		footerLabel.i();

		// The minigame button is pinned 10 from the bottom instead of following textY.
		playMinigameButton.g0(centerX, 10f, 4);
		playMinigameButton.i0(playMinigameButton.f(), playMinigameButton.c());
		playMinigameButton.i();
	}

	/**
	 * Earlier buy buttons or unavailable labels are dropped first, so repeated calls leave a
	 * single central widget.
	 */
	public void setStoreAvailable(boolean crystalShopAvailable) {
		if (!hasEnoughCrystals) {
			if (buyCrystalsButton != null) {
				F0(buyCrystalsButton);
				buyCrystalsButton = null;
			}
			if (shopUnavailableLabel != null) {
				F0(shopUnavailableLabel);
				shopUnavailableLabel = null;
			}
			Actor centralWidget;
			if (crystalShopAvailable) {
				buyCrystalsButton = TextButton.create("interface/controls/v_button_gold.png", "interface/controls/v_button_cyan.png");
				buyCrystalsButton.setLocalizedText("buy_crystals_btn");
				buyCrystalsButton.l(this);
				centralWidget = buyCrystalsButton;
			} else {
				shopUnavailableLabel = new q2.g_2(GameAssets.getTexts().get("crystal_shop_not_available"), new q2.g_2.a_2(Fonts.getTitleFont(), Color.RED));
				shopUnavailableLabel.y0(1);
				shopUnavailableLabel.C0(0.8F);
				centralWidget = shopUnavailableLabel;
			}
			t0(notEnoughLabel, centralWidget);
		}
	}

	@Override
	public float c() {
		// Adds the top border and each child's c(), with gaps of 10, 20 and 20. If crystals are
		// short, setStoreAvailable must have been called before this, or the chained choice below
		// yields null.
		float h = panelBackground.getTopHeight() + textLabel.c() + crystalCountLabel.c();
		if (notEnoughLabel != null) {
			h += notEnoughLabel.c();
		}
		h += (recoverButton != null ? recoverButton : buyCrystalsButton != null ? buyCrystalsButton :
				shopUnavailableLabel).c() + 10f;
		h += footerLabel.c() + 20f;
		h += playMinigameButton.c() + 20f;
		return h;
	}

	@Override
	public float f() {
		// Takes the wider of the text and title labels' f(), plus the nine-patch's left and right
		// borders.
		return panelBackground.getLeftWidth() + panelBackground.getRightWidth() + Math.max(textLabel.f(), titleLabel.f());
	}

	@Override
	public boolean handle(Event event) {
		// Only ChangeEvents whose target is one of the three buttons produce an event; everything
		// else returns false.
		if (event instanceof ChangeListener.ChangeEvent) {
			Event e;
			Actor actor = event.getTarget();
			if (actor == playMinigameButton) {
				e = Pools.obtain(PlayMinigameEvent.class);
			} else if (actor == recoverButton) {
				e = Pools.obtain(RecoverEvent.class);
			} else if (actor == buyCrystalsButton) {
				e = Pools.obtain(BuyCrystalsEvent.class);
			} else {
				return false;
			}
			u(e);
			// The event goes back to the pool right after u(e), so anything receiving it must not
			// keep a reference.
			Pools.free(e);
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Marker events with no data; receivers tell them apart by class.
	 */
	public static class PlayMinigameEvent extends Event {}
	public static class RecoverEvent extends Event {}
	public static class BuyCrystalsEvent extends Event {}
}
