/*
 * Builds a framed card for one helicopter type: a title row, an animated icon with a localized
 * description, and a footer chosen from saved progress. The footer is a locked notice, a select
 * button, or a crystal price with either a buy button or a shortage notice. Q0 places the layout,
 * frame, title row and close button from the panel's H() and x(), and c() and f() report the sizes
 * the panel needs. handle turns change events from the three buttons into pooled close, buy or
 * select events, and a purchase swaps the price and buy button for the select button in place.
 */
package ui;

import app.ui.HelikType;
import app.ui.StateImageButton;
import app.ui.TextButton;
import com.oblanix.inancienttimes.Fonts;
import com.oblanix.inancienttimes.GameAssets;
import com.oblanix.inancienttimes.GamePrefs;
import com.oblanix.inancienttimes.StackableHandle;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.graphics.g2d.Sprite;

public class HelicopterPanel extends q2.o_2 implements EventListener {
	private final HelikType info;
	
	// Visual elements
	private final NinePatch border;
	private final q2.e_2 frameImage;
	private final q2.j_2 content;
	private final q2.e_2 iconImage;
	private final Animation<TextureRegion> animation;
	/**
	 * Seconds accumulated by k, used as the animation time for the icon.
	 */
	private float elapsed;
	
	// Interactive elements
	private final TextButton selectButton;
	private final StateImageButton closeButton;
	/**
	 * Stays null unless the constructor reaches the affordable-purchase branch, so handle and the
	 * size code must test it before use.
	 */
	private TextButton buyButton;
	
	// Layouts
	private final q2.m_2 layout;
	/**
	 * Set only in the purchase branch; handle removes it from the layout after a buy.
	 */
	private q2.j_2 costTable;
	
	
	HelicopterPanel(HelikType info, EventListener listener) {
		final I18NBundle bundle = GameAssets.getBundle();
		
		this.info = info;
		this.l(listener);
		final Texture frameTexture = new Texture(Gdx.files.internal("interface/drops/res_place.png"));
		frameTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		// Nine-patch insets are a third of the frame texture
		final int inset = frameTexture.getWidth() / 3;
		this.border = new NinePatch(frameTexture, inset, inset, inset, inset);
		this.frameImage = new q2.e_2(border);
		this.s0(frameImage);
		
		this.content = new q2.j_2();
		this.content.l1(3.0F);
		
		final q2.g_2 label = new q2.g_2(bundle.get(info.name+"_name"), new q2.g_2.a_2(Fonts.getTitleFont(), Color.WHITE));
		label.C0(0.9F);
		
		this.content.S0(label).spaceLeft(15.0F);
		
		this.s0(content);
		
		this.layout = new q2.m_2();
		this.layout.T0();
		
		final q2.d_2 panel = new q2.d_2();
		panel.W0(20.0F);
		panel.T0();
		
		this.layout.s0(panel);
		
		final q2.m_2 table = new q2.m_2();
		table.T0();
		
		panel.s0(table);
		
		this.animation = GameAssets.getAnimation(info);
		final SpriteDrawable image = new SpriteDrawable(new Sprite(animation.getKeyFrame(0.0F)));
		
		this.iconImage = new q2.e_2(image);
		table.s0(iconImage);
		
		// Description label
		final q2.g_2 labelFullDesc = new q2.g_2(bundle.get(info.name+"_desc"), new q2.g_2.a_2(Fonts.getTextFont(), Color.BLACK));
		labelFullDesc.y0(8);
		
		panel.s0(labelFullDesc);
		
		// Select button
		final StackableHandle stkImages = GamePrefs.loadDrop("crystal");
		
		// Created on every path, even where it is never added, because handle inserts it after a
		// purchase and Q0 and c() read it.
		this.selectButton = TextButton.create("interface/controls/v_button_gold.png", "interface/controls/v_button_cyan.png");
		this.selectButton.setText(bundle.get("btn_select"));
		this.selectButton.l(this);
		
		// Buy button
		if(info.mapRequirement != null && !GamePrefs.isLevelCompleted(info.mapRequirement)) {
			// Locked branch: the second underscore-separated part of the requirement must parse as
			// an int, so a requirement of "map_12" yields 12, which fills the notice's format
			// string.
			final String[] split = info.mapRequirement.split("_");
			final int cost = Integer.parseInt(split[1].trim());
			
			final q2.g_2 labelBuy = new q2.g_2(String.format(bundle.get("helicopter_panel_complete_levels"), cost),
					new q2.g_2.a_2(Fonts.getTextFont(), Color.RED));
			labelBuy.y0(1);
			
			layout.Y0(20.0F);
			layout.s0(labelBuy);
		} else if(info.reward <= 0 || GamePrefs.getBooleanFlag(info.name)) {
			// Owned branch, reached for a free type (reward of zero or less) or one whose name
			// flag is set; no footer is added when this type is already the selected one.
			if(info.id != GamePrefs.getHelicopterType()) {
				layout.Y0(20.0F);
				layout.s0(selectButton);
			}
		} else {
			final int cost = info.reward;
			
			this.costTable = new q2.j_2();
			
			// The price turns red when the reward exceeds the crystal count. For example, a reward
			// of 50 against 30 crystals also leads to the shortage label below instead of the buy
			// button.
			final q2.g_2 labelBuy = new q2.g_2(String.valueOf(cost),
					new q2.g_2.a_2(Fonts.getTextFont(), cost > stkImages.getCount() ? Color.RED : Color.BLACK));
			
			final q2.e_2 icon = new q2.e_2(stkImages.getTexture());
			icon.x0(Scaling.stretch);
			
			final float iconHeight = icon.c();
			final float iconWidth = icon.f()*iconHeight / icon.c();
			costTable.S0(icon).size(iconWidth, iconHeight);
			costTable.S0(labelBuy);
			
			layout.s0(costTable);
			
			Actor btBuy;
			if(cost <= stkImages.getCount()) {
				this.buyButton = TextButton.create("interface/controls/v_button_gold.png", "interface/controls/v_button_cyan.png");
				this.buyButton.setLocalizedText("helicopter_panel_btn_buy");
				this.buyButton.l(this);
				
				btBuy = buyButton;
			} else {
				final q2.g_2 labelNotBuy = new q2.g_2(bundle.get("helicopter_panel_buy_not_enough"), new q2.g_2.a_2(Fonts.getTextFont(), Color.RED));
				btBuy = labelNotBuy;
				labelNotBuy.y0(1);
				
				layout.Y0(20.0F);
			}
			
			layout.s0(btBuy);
		}
		
		this.s0(layout);
		
		this.closeButton = StateImageButton.createSingle("interface/controls/close_small_icon.png");
		this.closeButton.l(this);
		
		this.s0(closeButton);
	}
	
	@Override
	public void Q0() {
		final float width = H();
		final float height = x();
		
		float ow = 0.0F;
		
		
		// The layout is offset by half the c() of each button whose B() is non-null, matching what
		// c() subtracts, so layout placement and reported size stay in step.
		if(buyButton != null && buyButton.B() != null) {
			ow -= buyButton.c() / 2.0F;
		}
		
		if(selectButton != null && selectButton.B() != null) {
			ow -= selectButton.c() / 2.0F;
		}
		
		layout.Z(0.0F, ow, width, height);
		layout.i();
		
		frameImage.Z(0.0F, 0.0F, width, height);
		frameImage.i();
		
		// The title row fills the top border strip, border.getTopHeight() tall.
		content.Z(0.0F, height - border.getTopHeight(), width, border.getTopHeight());
		content.i();
		
		// The close button is pinned by its own H() and x() against the panel's right and top
		// edges.
		closeButton.f0(width - closeButton.H(), height - closeButton.x());
		closeButton.i();
	}
	
	public HelikType getInfo() {
		return info;
	}
	
	@Override
	public float c() {
		// Starts from the layout plus the frame's top and bottom strips, then subtracts half the
		// c() of each button whose B() is non-null.
		float ow = layout.c() + border.getTopHeight() + border.getBottomHeight();
		
		if(buyButton != null && buyButton.B() != null) {
			ow -= buyButton.c() / 2.0F;
		}
		
		if(selectButton != null && selectButton.B() != null) {
			ow -= selectButton.c() / 2.0F;
		}
		
		return ow;
	}
	
	@Override
	public float f() {
		// Never reports less than c(). The layout term adds 20 beyond the frame's side strips,
		// while the title row term adds only those strips.
		return Math.max(c(), Math.max(layout.f() + border.getLeftWidth() + border.getRightWidth() + 20.0F,
				content.f() + border.getLeftWidth() + border.getRightWidth()));
	}
	
	@Override
	public boolean handle(Event e) {
		final Actor source = e.getTarget();
		Event newEvent = null;
		
		// Only change events from closeButton, buyButton or selectButton produce a new event;
		// anything else returns false.
		if(e instanceof ChangeListener.ChangeEvent) {
			if(source == closeButton) {
				final Fonts.CloseEvent event = Pools.obtain(Fonts.CloseEvent.class);
				
				newEvent = event;
			} else if(source == buyButton) {
				// Deducts the reward in crystals and sets the flag under the same name the
				// constructor checks with getBooleanFlag, then flushes, so a rebuilt panel takes
				// the owned branch.
				GamePrefs.removeDropById("crystal", info.reward);
				GamePrefs.setFlag(info.name);
				GamePrefs.flushPrefs();
				
				layout.F0(costTable);
				layout.F0(buyButton);
				layout.s0(selectButton);
				
				final BuyEvent event = Pools.obtain(BuyEvent.class);
				event.info = info;
				
				newEvent = event;
			} else if(source == selectButton) {
				final SelectEvent event = Pools.obtain(SelectEvent.class);
				event.info = info;
				newEvent = event;
			}
		}
		
		if(newEvent != null) {
			// Each new event comes from Pools and goes back to it right after u, so nothing may
			// keep it past that call.
			this.u(newEvent);
			Pools.free(newEvent);
			
			return true;
		}
		
		return false;
	}
	
	@Override
	public void k(float delta) {
		super.k(delta);
		elapsed += delta;
		
		// A new SpriteDrawable and Sprite are built every frame from the key frame at the elapsed
		// time.
		iconImage.w0(new SpriteDrawable(new Sprite(animation.getKeyFrame(elapsed))));
	}
	
	static class BuyEvent extends Event {
		HelikType info;
	}
	
	static class SelectEvent extends Event {
		HelikType info;
	}
}
