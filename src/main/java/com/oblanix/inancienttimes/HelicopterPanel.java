/*
 * Draws one HelikType as a carousel toggle: its animation above a button whose role comes from
 * GamePrefs. The constructor picks one of three states: locked until a required level is done, buy
 * when a positive reward has no stored flag, or ready otherwise. setSelected stores the selection,
 * swaps the background through onCheckedChanged and, via updateButtons, makes sure a check mark
 * exists and swaps which of it and the button is flagged; the animation advances only while
 * selected. c() and f() report the stacked size that Q0 lays out.
 */
package com.oblanix.inancienttimes;

import app.ui.HelikType;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Scaling;

/**
 * Panel showing a helicopter entry with its buy, ready or locked state.
 */
public class HelicopterPanel extends ScrollingCarousel.ToggleButton {
	
	/**
	 * Holds the idle, pressed and done backgrounds read by onCheckedChanged; the three drawables
	 * of the base style are passed as null.
	 */
	public static class PanelLayout extends q2.a_2.b_2 {
		Drawable idleRegion;
		Drawable pressedRegion;
		Drawable doneRegion;
		
		public PanelLayout(Drawable idleRegion, Drawable pressedRegion, Drawable doneRegion) {
			super(null, null, null);
			this.idleRegion = idleRegion;
			this.pressedRegion = pressedRegion;
			this.doneRegion = doneRegion;
		}
	}
	
	private final HelikType levelData;
	private boolean pressed;
	private int stars;
	
	/**
	 * Fixed at 6 and used as the gap in c(), f() and Q0.
	 */
	private final float padding;
	
	private final q2.e_2 background = new q2.e_2();
	
	private final q2.e_2 content = new q2.e_2();
	private q2.e_2 checkMark;
	
	private q2.g_2 mainButton;
		
	private q2.j_2 crystalRow;
	private q2.g_2 priceButton;
	
	private final Animation<TextureRegion> frames;
	
	private float elapsed;
	
	public HelicopterPanel(PanelLayout layout, HelikType entry) {
		this.levelData = entry;
		
		h(true);
		padding = 6.0f;
		
		S0(background);
		
		frames = GameAssets.getAnimationOf(entry);
		content.w0(new SpriteDrawable(new Sprite(frames.getKeyFrame(0.0f))));
		
		s0(content);
		
		// The requirement is met when there is none or GamePrefs marks that level completed.
		if (entry.mapRequirement == null || GamePrefs.isLevelCompleted(entry.mapRequirement)) {
			// Buy state: a positive reward with no GamePrefs flag stored under entry.name; the
			// reward is shown as the price beside a crystal icon.
			if (entry.reward > 0 && !GamePrefs.getBooleanFlag(entry.name)) {  // reward
				mainButton = new q2.g_2(GameAssets.getStrings().get("helicopter_btn_buy_for"), new q2.g_2.a_2(Fonts.getFont(), Color.WHITE));
				s0(mainButton);
				
				crystalRow = new q2.j_2();
				priceButton = new q2.g_2(String.valueOf(entry.reward), new q2.g_2.a_2(Fonts.getFont(), Color.WHITE));
				
				// crystal, looked up among the "res" entries
				ConfigEntry crystal = ConfigEntry.findByTypeAndId(16, "crystal");
				// The "res" entry with id "crystal" supplies the icon texture.
				ResourceDrop matEntry = new ResourceDrop(crystal);
				
				q2.e_2 crystalIcon = new q2.e_2(matEntry.getTexture());
				crystalIcon.x0(Scaling.stretch);
				float iconHeight = priceButton.c();
				// Scales the icon's f() by the ratio of priceButton.c() to its own c(), so both
				// dimensions change by one factor: a 40 by 20 icon beside a price of height 30
				// gets width 60.
				float iconWidth = crystalIcon.f() * iconHeight / crystalIcon.c();
				crystalRow.S0(crystalIcon)
					.size(iconWidth, iconHeight);
				crystalRow.S0(priceButton);
				
				s0(crystalRow);
				
			}
			else { // ready
				updateButtons();
			}
		}
		else {
			// mapRequirement must contain an underscore followed by an integer, as in "a_3", which
			// gives 3 for the message; otherwise this line throws.
			int stars = Integer.parseInt(entry.mapRequirement.split("_")[1].trim());
			
			mainButton = new q2.g_2(String.format(GameAssets.getStrings().get("helicopter_btn_complete_level"), stars), new q2.g_2.a_2(Fonts.getFont(), Color.WHITE));
			mainButton.y0(1);
			s0(mainButton);
			
			y1(true);
		}
		
		z1(layout);
	}
	
	/**
	 * Creates the ready button and check mark only once; if the constructor already made a buy or
	 * locked button, that button is kept and only the check mark is added.
	 */
	private void updateButtons() {
		if (mainButton == null) {
			mainButton = new q2.g_2(GameAssets.getStrings().get("helicopter_btn_ready"), new q2.g_2.a_2(Fonts.getFont(), Color.WHITE));
			s0(mainButton);
		}
		
		if (checkMark == null) {
			Texture equippedTexture = GameAssets.loadSharedTexture("interface/controls/check_mark.png");
			equippedTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			
			checkMark = new q2.e_2();
			checkMark.w0(new SpriteDrawable(new Sprite(equippedTexture)));
			checkMark.i0(checkMark.f(), checkMark.c());
			
			s0(checkMark);
		}
			
		// The two calls get opposite flags, so the button and the check mark always swap with the
		// selection.
		mainButton.l0(!pressed);
		checkMark.l0(pressed);
	}
	
	@Override
	protected void onCheckedChanged() {
		// Casts style, so the panel must be given a PanelLayout; the region from v1() takes
		// priority, then selection picks done over idle.
		PanelLayout l = (PanelLayout) style;
		background.w0(v1() ? l.pressedRegion : pressed ? l.doneRegion : l.idleRegion);
	}

	public HelikType getType() {
		return levelData;
	}

	public void setIndex(int stars) {
		this.stars = stars;
	}
	
	public void setSelected(boolean pressed) {
		// Returning on no change skips rebuilding the background and buttons; the background is
		// set before the buttons are updated.
		if (this.pressed == pressed) return; 
		
		this.pressed = pressed;
		
		onCheckedChanged();
		updateButtons();
	}

	@Override
	public void Q0() {
		float w = H();
		float h = x();
		
		background.Z(0, 0, w, h);
		background.i();
		
		float contentPadding = padding;
		// With h 132, contentH 100 and padding 6, contentSpace is 126 and the content gets 26 as
		// its second coordinate, leaving a 6 gap at the top.
		float contentSpace = h - contentPadding;
		
		float contentW = content.f();  
		float contentH = content.c();
	
		content.Z((w - contentW) / 2, contentSpace - contentH, contentW, contentH);
		content.i();
		
		// Continuing that example, bottomSpace is 26, and the buttons are placed around its
		// midpoint 13.
		float bottomSpace = h - contentH - contentPadding;
		
		float buttonW = mainButton != null ? mainButton.f() : 0;
		float buttonH = mainButton != null ? mainButton.c() : 0;
		
		if (crystalRow != null) {
			float priceW = crystalRow.f();
			float priceH = crystalRow.c();
			
			// The price row ends where the button starts, both meeting at bottomSpace / 2, so the
			// pair stacks around that midpoint.
			crystalRow.Z((w - priceW) / 2, bottomSpace / 2 - priceH, priceW, priceH);
			crystalRow.i();
			
			mainButton.Z((w - buttonW) / 2, bottomSpace / 2, buttonW , buttonH);
			mainButton.i();
		}
		else if (mainButton != null) {	
			// Alone, the button is centred on the midpoint: with buttonH 20 it starts at 13 - 10 =
			// 3.
			mainButton.Z((w - buttonW) / 2, bottomSpace / 2 - buttonH/2, buttonW , buttonH);
			mainButton.i();
		}
		
		if (checkMark != null) {
			checkMark.g0(w / 2, bottomSpace / 2, 1);
			checkMark.i();
		}
	}
	
	@Override
	public float c() {
		// Content plus button, plus padding and the crystal row when present, plus padding above
		// and below: 100 + 20 + 12 gives 132 for the ready state.
		float space = content.c();
		
		if (mainButton != null) {
			space += mainButton.c();
		}
		if (crystalRow != null) {
			space += padding + crystalRow.c();
		}
		
		space += padding * 2;
		
		return space;
	}
	
	@Override
	public float f() {
		// Widest of the content and main button, plus padding on both sides; the crystal row's
		// width is not included.
		float width = content.f();
		
		width = mainButton == null ? width : Math.max(width, mainButton.f());
		
		width += padding * 2;
		
		return width;
	}
	
	@Override
	public void k(float delta) {
		super.k(delta);
		
		// Time accumulates only while selected, so on reselection the animation resumes from where
		// it stopped instead of restarting.
		if (pressed) {			
			float lastFrame = elapsed += delta;
			
			content.w0(new SpriteDrawable(new Sprite(frames.getKeyFrame(lastFrame))));
		}
	}

	@Override
	public Vector2 p0(Vector2 scissors) {
		return super.p0(scissors);
	}

	@Override
	public void r(Batch b, float p) {
		// When t1() is true, Fonts.DisabledShader is used for the whole panel draw and the batch
		// is switched back to its default shader afterwards, so later draws are unaffected.
		if (t1()) {
			b.setShader(Fonts.DisabledShader.get());
		}
		
		super.r(b, p);
		
		if (t1()) {
			b.setShader(null);
		}
	}
}
