package app.ui;

import ui.BaseGameScreen;

import com.oblanix.inancienttimes.Fonts;

import com.oblanix.inancienttimes.GameAssets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Scaling;

public class TextButton extends q2.a_2
{
	private TextButtonStyle style;
	private int value;

	private final float borderSize;
	private final q2.e_2 image = new q2.e_2();
	private q2.g_2 label;
	
	private TextButton(TextButtonStyle style, float borderSize)
	{
		super(style);
		this.borderSize = borderSize;
		image.v0(1);
		image.x0(Scaling.stretch);
		S0(image);
		z1(style);
		i0(f(), c());
		l(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				BaseGameScreen.playSound2("button_click.wav");
			}
		});
	}

	/** Creates a new text button from the given up and down image files. */
	public static TextButton create(String upFilename, String downFilename)
	{
		Texture upTexture = GameAssets.loadSharedTexture(upFilename);
		upTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		// Each border size is a third of the texture's S(), e.g. 90 gives 30.
		int size = upTexture.getWidth() / 3;
		NinePatchDrawable upDrawable = new NinePatchDrawable(new NinePatch(upTexture, size, size, 0, 0));

		Texture downTexture = GameAssets.loadSharedTexture(downFilename);
		downTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		size = downTexture.getWidth() / 3;
		NinePatchDrawable downDrawable = new NinePatchDrawable(new NinePatch(downTexture, size, size, 0, 0));

		// borderSize comes from the down texture. It matches the up texture only if both have the
		// same S().
		return new TextButton(new TextButtonStyle(upDrawable, downDrawable), size);
	}

	private void updateImage()
	{
		// Without a down image, the up image is always shown.
		if (style.downImage != null) image.w0(v1() ? style.downImage : style.upImage);
		else image.w0(style.upImage);
		Q0();
	}

	/** Returns the user-defined value of this button. */
	public int getValue()
	{
		return value;
	}

	/** Sets the user-defined value of this button. */
	public void setValue(int value)
	{
		this.value = value;
	}

	/** Creates a label with the given text in the center of this text button. */
	public void setText(String text)
	{
		// Each call makes a new label in place of the one before.
		if (label != null) F0(label);
		label = new q2.g_2(text, new q2.g_2.a_2(Fonts.getButtonFont(), Color.WHITE));
		label.y0(1);
		label.C0(0.8f);
		s0(label);
		// The size is recomputed because f() depends on the label.
		i0(f(), c());
	}

	/** Creates a label with the text localized for the given key in the center of this text button. */
	public void setLocalizedText(String localizedText)
	{
		setText(GameAssets.getMapTexts().get(localizedText));
	}

	/** Same as setText: ShopScreen names it setCaption. */
	public void setCaption(String caption)
	{
		setText(caption);
	}

	/** Sets the position of the given alignment point of this button. */
	public void setPositionAligned(float x, float y, int alignment)
	{
		g0(x, y, alignment);
	}

	@Override
	public void Q0()
	{
		float w = H();
		float h = x();

		float imageX = 0, imageY = 0;
		// When v1() is true, the image is inset by 5% of each size. For example, w 200 and h 80
		// give 10 and 4, and the image becomes 180 by 72.
		if (v1()) imageY = w * 0.05f;
		if (v1()) imageX = h * 0.05f;
		image.Z(imageY, imageX, w - imageY * 2, h - imageX * 2);
		image.i();

		if (label != null)
		{
			label.g0(w / 2, h / 2, 1);
			label.i();
		}
	}

	@Override
	public float f()
	{
		if (label != null)
		{
			// The width is at least the label width plus borderSize on both sides. For example, a
			// label of 120 with a border of 20 gives 160.
			return Math.max(super.f(), borderSize * 2 + label.f());
		}
		else
		{
			return super.f();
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
		if (!(style instanceof TextButtonStyle)) throw new IllegalArgumentException("style must be an ImageButtonStyle.");
		super.z1(style);
		this.style = (TextButtonStyle)style;
		// image is still null for any call made during the superclass constructor, before this
		// class's fields are initialized.
		if (image != null) updateImage();
	}

	/** Style for a button with an image. */
	static private class TextButtonStyle extends q2.a_2.b_2
	{
		Drawable upImage, downImage;

		TextButtonStyle(Drawable upImage, Drawable downImage)
		{
			super(null, null, null);
			this.upImage = upImage;
			this.downImage = downImage;
		}
	}
}
