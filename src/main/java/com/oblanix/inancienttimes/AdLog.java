package com.oblanix.inancienttimes;

import com.badlogic.gdx.Gdx;

/**
 * The game's log. Before libGDX has started (the launcher's first steps) lines go to standard
 * output.
 */
public class AdLog {
	public static final String TAG = "InAncientTimes";

	public static void log(String message) {
		if (Gdx.app != null)
			Gdx.app.log(TAG, message);
		else
			System.out.println(TAG + ": " + message);
	}
}
