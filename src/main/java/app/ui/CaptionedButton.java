/*
 * A button that shows an inset image with optional white text lines near its top and bottom edges,
 * and plays a click sound when clicked. create loads the file into a linearly filtered texture and
 * wraps it in a private style, which the constructor hands to both the superclass and z1.
 * setLabels adds the two labels, and Q0 places the image and labels; r calls Q0 before every draw,
 * so positions follow the current size and v1().
 */
package app.ui;

import ui.BaseGameScreen;

import com.oblanix.inancienttimes.Fonts;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class CaptionedButton extends q2.a_2
{
	private CaptionedButtonStyle style;
	/**
	 * Both stay null until setLabels runs, and Q0 skips each null one.
	 */
	private q2.g_2 topLabel, bottomLabel;

	private final q2.e_2 image = new q2.e_2();
	
	private CaptionedButton(CaptionedButtonStyle style)
	{
		super(style);
		image.v0(1);
		image.w0(style.image);
		S0(image);
		// z1 rejects any style that is not a CaptionedButtonStyle before storing it.
		z1(style);
		// Sizes the button from f() and c(); setLabels repeats this once the labels exist.
		i0(f(), c());
		l(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				BaseGameScreen.playSound2("button_click.wav");
			}
		});
	}

	/** Creates a new captioned button from the given image file. */
	public static CaptionedButton create(String filename)
	{
		Texture texture = new Texture(filename);
		texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		TextureRegionDrawable drawable = new TextureRegionDrawable(new TextureRegion(texture));
		return new CaptionedButton(new CaptionedButtonStyle(drawable));
	}

	public void setLabels(String topText, String bottomText)
	{
		// Each call creates two new labels in the button font and white, and adds them as
		// children.
		topLabel = new q2.g_2(topText, new q2.g_2.a_2(Fonts.getButtonFont(), Color.WHITE));
		s0(topLabel);
		bottomLabel = new q2.g_2(bottomText, new q2.g_2.a_2(Fonts.getButtonFont(), Color.WHITE));
		s0(bottomLabel);
		i0(f(), c());
	}

	@Override
	public void Q0()
	{
		float w = f();
		float h = c();

		// With v1() true the image is inset by 5% on each side: for w 200 and h 100 it is placed
		// at (10, 5) with size 180 by 90; otherwise it spans the whole button.
		float imageX = 0, imageY = 0;
		if (v1()) imageY = w * 0.05f;
		if (v1()) imageX = h * 0.05f;
		image.Z(imageY, imageX, w - imageY * 2, h - imageX * 2);
		image.i();

		if (topLabel != null)
		{
			// Centred horizontally, 5 units inside the top inset; the bottom label mirrors this
			// above the bottom inset.
			topLabel.g0(w / 2, h - imageX - 5, 3);
			topLabel.i();
		}

		if (bottomLabel != null)
		{
			bottomLabel.g0(w / 2, imageX + 5, 5);
			bottomLabel.i();
		}
	}

	@Override
	public void r(Batch batch, float parentAlpha)
	{
		// Layout runs before every draw so the inset follows any change in v1() or size.
		Q0();
		super.r(batch, parentAlpha);
	}

	@Override
	public void z1(q2.a_2.b_2 style)
	{
		if (!(style instanceof CaptionedButtonStyle)) throw new IllegalArgumentException("style must be an ImageButtonStyle.");
		super.z1(style);
		this.style = (CaptionedButtonStyle)style;
	}

	/** Style for a button with an image. */
	static private class CaptionedButtonStyle extends q2.a_2.b_2
	{
		/**
		 * The single drawable shown in the image actor.
		 */
		final Drawable image;

		CaptionedButtonStyle(Drawable image)
		{
			super(null, null, null);
			this.image = image;
		}
	}
}
