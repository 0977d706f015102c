package com.oblanix.inancienttimes;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

/** The game's shared fonts, as Fonts gives them. */
public class AppContext {
	public static BitmapFont getTitleFont() {
		return Fonts.getTitleFont();
	}

	public static BitmapFont getTextFont() {
		return Fonts.getTextFont();
	}
}
