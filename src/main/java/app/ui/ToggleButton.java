/*
 * A two-state image button: each click flips a checked flag and plays a click sound, while r picks
 * the style's on or off drawable from v1() before every draw. The k override moves progress toward
 * 0.2 while checked and back to 0 when not, and passes it, scaled to the range 0 to 90, to the
 * image's h0.
 */
package app.ui;

import ui.BaseGameScreen;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Scaling;

public class ToggleButton extends q2.a_2
{
	private ToggleStyle style;
	private boolean checked;

	/**
	 * Animation time in seconds, kept between 0 and 0.2; k moves it by each frame's delta.
	 */
	private float progress;
	private final q2.e_2 image = new q2.e_2();
	
	private ToggleButton(ToggleStyle style)
	{
		super(style);
		image.x0(Scaling.fit);
		S0(image);
		z1(style);
		i0(f(), c());
		// Uses half of the image's f() and c() values, read after the button has been sized.
		image.d0(image.f() / 2, image.c() / 2);
		l(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				toggle();
			}
		});
	}

	/** Creates a new toggle button from the given off and on image files. */
	public static ToggleButton create(String upFilename, String downFilename)
	{
		// Each call loads both files as new textures of its own rather than through a shared
		// loader.
		Texture upTexture = new Texture(upFilename);
		upTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		SpriteDrawable upDrawable = new SpriteDrawable(new Sprite(upTexture));

		Texture downTexture = new Texture(downFilename);
		downTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		SpriteDrawable downDrawable = new SpriteDrawable(new Sprite(downTexture));

		return new ToggleButton(new ToggleStyle(upDrawable, downDrawable));
	}

	private void updateImage()
	{
		// Picks onImage when v1() is true, otherwise offImage, then lays out again.
		image.w0(v1() ? style.onImage : style.offImage);
		Q0();
	}

	/** Toggle the state of this button. */
	public void toggle()
	{
		BaseGameScreen.playSound2("button_click.wav");
		checked = !checked;
	}

	@Override
	public void k(float delta)
	{
		super.k(delta);
		if (checked)
		{
			// With delta near 0.0167 per frame, progress reaches 0.2 in 12 frames, passing 45 to
			// h0 at 0.1.
			if (progress < 0.2f)
			{
				progress = Math.min(progress + delta, 0.2f);
				image.h0(progress * 90 / 0.2f);
			}
		}
		else
		{
			if (progress > 0)
			{
				progress = Math.max(progress - delta, 0);
				image.h0(progress * 90 / 0.2f);
			}
		}
	}

	@Override
	public void r(Batch batch, float parentAlpha)
	{
		updateImage();
		super.r(batch, parentAlpha);
	}

	@Override
	public void z1(q2.a_2.b_2 style)
	{
		if (!(style instanceof ToggleStyle)) throw new IllegalArgumentException("style must be an ImageButtonStyle.");
		super.z1(style);
		this.style = (ToggleStyle)style;
		if (image != null) updateImage();
	}

	/** Style for a button with an image. */
	static protected class ToggleStyle extends q2.a_2.b_2
	{
		Drawable onImage, offImage;

		/**
		 * Parameters come off then on, matching create's up then down files.
		 */
		ToggleStyle(Drawable offImage, Drawable onImage)
		{
			super(null, null, null);
			this.offImage = offImage;
			this.onImage = onImage;
		}
	}
}
