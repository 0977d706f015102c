package app.ui;

import com.oblanix.inancienttimes.Fonts;

import com.oblanix.inancienttimes.GameAssets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;

/** A tab of a window: shows its active or its inactive image, with a caption or an icon over it. */
public class ModeButton extends q2.a_2
{
	private final Drawable activeImage, inactiveImage;
	private final float borderSize;
	private final q2.e_2 image = new q2.e_2();
	private Drawable activeIcon, inactiveIcon;
	private q2.e_2 icon;
	private q2.g_2 label;
	private boolean selected;

	private ModeButton(Drawable activeImage, Drawable inactiveImage, float borderSize)
	{
		this.activeImage = activeImage;
		this.inactiveImage = inactiveImage;
		this.borderSize = borderSize;
		// The tab draws its own images; the Button style only carries no drawables.
		z1(new q2.a_2.b_2(null, null, null));
		image.x0(Scaling.stretch);
		s0(image);
		setSelected(false);
		i0(f(), c());
		l(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				GameAssets.playSound("button_click.wav");
			}
		});
	}

	/**
	 * Creates a tab from the given active and inactive image files. A stretched tab cuts each image
	 * into a patch whose side borders are a third of its width, as TextButton does, so a caption
	 * widens it; otherwise the images keep their size.
	 */
	public static ModeButton create(String activeFilename, String inactiveFilename, boolean stretched)
	{
		Texture activeTexture = GameAssets.loadSharedTexture(activeFilename);
		activeTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		Texture inactiveTexture = GameAssets.loadSharedTexture(inactiveFilename);
		inactiveTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		if (!stretched)
			return new ModeButton(new TextureRegionDrawable(new TextureRegion(activeTexture)),
				new TextureRegionDrawable(new TextureRegion(inactiveTexture)), 0);
		int size = activeTexture.getWidth() / 3;
		return new ModeButton(new NinePatchDrawable(new NinePatch(activeTexture, size, size, 0, 0)),
			new NinePatchDrawable(new NinePatch(inactiveTexture, size, size, 0, 0)), size);
	}

	/** Puts an icon over this tab, the first file while it is selected and the second otherwise. */
	public void setIcons(String activeFilename, String inactiveFilename)
	{
		activeIcon = new TextureRegionDrawable(new TextureRegion(GameAssets.loadSharedTexture(activeFilename)));
		inactiveIcon = new TextureRegionDrawable(new TextureRegion(GameAssets.loadSharedTexture(inactiveFilename)));
		icon = new q2.e_2(selected ? activeIcon : inactiveIcon);
		s0(icon);
	}

	/** Puts the text localized for the given key over this tab; the size follows the caption. */
	public void setLocalizedText(String key)
	{
		label = new q2.g_2(GameAssets.getMapTexts().get(key), new q2.g_2.a_2(Fonts.getButtonFont(), Color.WHITE));
		label.y0(1);
		label.C0(0.8f);
		s0(label);
		i0(f(), c());
	}

	/** Draws this tab over the others of its window. */
	public void select()
	{
		toFront();
	}

	/** Draws this tab under everything else of its window. */
	public void deselect()
	{
		toBack();
	}

	/** Shows the active or the inactive image and icon. */
	public void setSelected(boolean selected)
	{
		this.selected = selected;
		image.w0(selected ? activeImage : inactiveImage);
		if (icon != null) icon.w0(selected ? activeIcon : inactiveIcon);
	}

	@Override
	public void Q0()
	{
		float w = H();
		float h = x();
		image.Z(0, 0, w, h);
		image.i();
		if (icon != null)
		{
			icon.g0(w / 2, h / 2, 1);
			icon.i();
		}
		if (label != null)
		{
			label.g0(w / 2, h / 2, 1);
			label.i();
		}
	}

	@Override
	public float f()
	{
		float width = image.f();
		if (label != null) width = Math.max(width, borderSize * 2 + label.f());
		return width;
	}

	@Override
	public float c()
	{
		return image.c();
	}
}
