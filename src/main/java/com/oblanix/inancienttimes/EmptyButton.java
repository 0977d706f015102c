/*
 * Builds image buttons from two background textures plus idle and pressed foreground images.
 * createTwoStateButton loads both backgrounds with linear filtering and fills a style with the
 * four drawables; fromHelik and fromIdol derive both foregrounds from one picture and use a fixed
 * pair of empty button backgrounds.
 */
package com.oblanix.inancienttimes;

import app.ui.HelikType;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

public class EmptyButton extends q2.f_2 {
	public EmptyButton(q2.f_2.a_2 style) {
		super(style);
	}
	
	/**
	 * Each call creates two new Textures from the given paths; the idle and pressed backgrounds go
	 * into up and down, the passed foregrounds into imageUp and imageDown.
	 */
	public static EmptyButton createTwoStateButton(String idleImg, String pressedImg, Drawable buttonIdle, Drawable buttonPressed) {
		Texture t = new Texture(idleImg);
		t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		SpriteDrawable bgIdle = new SpriteDrawable(new Sprite(t));
		
		t = new Texture(pressedImg);
		t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		SpriteDrawable bgPressed = new SpriteDrawable(new Sprite(t));
				
		q2.f_2.a_2 style = new q2.f_2.a_2();
		
		style.up = bgIdle;
		style.down = bgPressed;
		
		style.imageUp = buttonIdle;
		style.imageDown = buttonPressed;
		
		return new EmptyButton(style);
	}
	
	/**
	 * Uses frame 0 of the animation; the idle copy is sized 6/12 and the pressed copy 6/13 of the
	 * region, so a 120-pixel-wide frame gives 60 idle and about 55.4 pressed, making the image
	 * shrink slightly when pressed.
	 */
	public static EmptyButton fromHelik(HelikType levelType) {
		TextureRegion frame = GameAssets.getAnimationOf(levelType).getKeyFrame(0);
		Sprite idle = new Sprite(frame);
		idle.setSize(frame.getRegionWidth() * 6f / 12, frame.getRegionHeight() * 6f / 12);
		
		SpriteDrawable idleWrapper = new SpriteDrawable(idle);
		
		Sprite pressed = new Sprite(frame);
		pressed.setSize(frame.getRegionWidth() * 6f / 13, frame.getRegionHeight() * 6f / 13);
		
		return EmptyButton.createTwoStateButton("interface/controls/button_empty.png", 
				"interface/controls/button_empty_pressed.png", idleWrapper, new SpriteDrawable(pressed));
	}

	/**
	 * Builds an Idol from the entry only to get its texture, then applies the same 6/12 and 6/13
	 * sizes as fromHelik.
	 */
	public static EmptyButton fromIdol(ConfigEntry.TileEntry doorData) {
		Idol idol = new Idol(doorData, 1);
		
		TextureRegion frame = new TextureRegion(idol.getTexture());
		Sprite idle = new Sprite(frame);
		idle.setSize(frame.getRegionWidth() * 6f / 12, frame.getRegionHeight() * 6f / 12);
		
		SpriteDrawable idleWrapper = new SpriteDrawable(idle);
		
		Sprite pressed = new Sprite(frame);
		pressed.setSize(frame.getRegionWidth() * 6f / 13, frame.getRegionHeight() * 6f / 13);
		
		return EmptyButton.createTwoStateButton("interface/controls/button_empty.png", 
				"interface/controls/button_empty_pressed.png", idleWrapper, new SpriteDrawable(pressed));
	}
}
