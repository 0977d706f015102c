package ui;

import android.os.Bundle;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import org.robolectric.Robolectric;

import host.GdxDriver;

/** An empty libGDX application, so panels can be built with the game's assets, GL and prefs. */
public class PanelHostActivity extends AndroidApplication {
	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		initialize(new ApplicationAdapter() {}, new AndroidApplicationConfiguration());
	}

	static void start() {
		new GdxDriver(Robolectric.buildActivity(PanelHostActivity.class).setup().get()).start();
		com.oblanix.inancienttimes.TestGame.load();
	}
}
