package com.oblanix.inancienttimes;

import app.ui.HelikType;

public class EmptyButton extends q2.f_2 {
	public EmptyButton(q2.f_2.a_2 style) {
		super(style);
	}
	
	/**
	 * Creates new textures on every call, with linear filtering for both filters. The two images
	 * are the button backgrounds for idle and pressed, and the two drawables the content for those
	 * states.
	 */
	public static EmptyButton createTwoStateButton(String idleImg, String pressedImg, r2.e_2 buttonIdle, r2.e_2 buttonPressed) {
		e2.m_2 t = new e2.m_2(idleImg);
		t.q(e2.m_2.a_2.Linear, e2.m_2.a_2.Linear);
		r2.j_2 bgIdle = new r2.j_2(new f2.h_2(t));
		
		t = new e2.m_2(pressedImg);
		t.q(e2.m_2.a_2.Linear, e2.m_2.a_2.Linear);
		r2.j_2 bgPressed = new r2.j_2(new f2.h_2(t));
				
		q2.f_2.a_2 style = new q2.f_2.a_2();
		
		style.a = bgIdle;
		style.b = bgPressed;
		
		style.p = buttonIdle;
		style.q = buttonPressed;
		
		return new EmptyButton(style);
	}
	
	public static EmptyButton createEmptyButton(HelikType levelType) {
		f2.k_2 frame = Assets.getAnimationOf(levelType).c(0);
		f2.h_2 idle = new f2.h_2(frame);
		// The idle icon is scaled to 6/12, half the frame size. The pressed icon uses 6/13, so a
		// 120-pixel frame gives 60 idle and about 55 pressed, slightly smaller.
		idle.B(frame.b() * 6f / 12, frame.a() * 6f / 12);
		
		r2.j_2 idleWrapper = new r2.j_2(idle);
		
		f2.h_2 pressed = new f2.h_2(frame);
		pressed.B(frame.b() * 6f / 13, frame.a() * 6f / 13);
		
		return EmptyButton.createTwoStateButton("interface/controls/button_empty.png", 
				"interface/controls/button_empty_pressed.png", idleWrapper, new r2.j_2(pressed));
	}

	public static EmptyButton createDoorButton(ConfigEntry.TileEntry doorData) {
		// A count of 1 is used only to get the idol's texture.
		Idol idol = new Idol(doorData, 1);
		
		f2.k_2 frame = new f2.k_2(idol.getTexture());
		f2.h_2 idle = new f2.h_2(frame);
		idle.B(frame.b() * 6f / 12, frame.a() * 6f / 12);
		
		r2.j_2 idleWrapper = new r2.j_2(idle);
		
		f2.h_2 pressed = new f2.h_2(frame);
		pressed.B(frame.b() * 6f / 13, frame.a() * 6f / 13);
		
		return EmptyButton.createTwoStateButton("interface/controls/button_empty.png", 
				"interface/controls/button_empty_pressed.png", idleWrapper, new r2.j_2(pressed));
	}
}
