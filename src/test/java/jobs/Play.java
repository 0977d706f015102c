package jobs;

import com.badlogic.gdx.Screen;
import com.oblanix.inancienttimes.AndroidLauncher;
import com.oblanix.inancienttimes.GameController;

import host.GdxDriver;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The game as a player starts it: AndroidLauncher under Robolectric, frames from GdxDriver, touches
 * on the 1280x720 game view and the back key. Tests that use it run with
 * Config(shadows = host.ShadowGLES20Gdx.class).
 */
public class Play {
	public final ActivityController<AndroidLauncher> controller;
	public final GdxDriver driver;

	public Play() {
		controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
		driver = new GdxDriver(controller.get()).start();
	}

	public GameController game() {
		return (GameController) controller.get().getApplicationListener();
	}

	public Screen screen() {
		return game().getScreen();
	}

	/** Runs frames until the game shows a screen of the given type; false when the time runs out. */
	public boolean waitFor(Class<? extends Screen> type, float seconds) {
		for (int i = Math.round(seconds * GdxDriver.FPS); i > 0; i--) {
			if (type.isInstance(screen())) return true;
			driver.frame();
		}
		return type.isInstance(screen());
	}

	public void touch(float x, float y) {
		driver.touch(x, y);
	}

	public void back() {
		driver.back();
	}

	public void run(float seconds) {
		driver.run(seconds);
	}

	/** Finishes the activity the way Android does, with the GL thread's frames beside it. */
	public void close() {
		driver.pumpWhile(() -> {
			controller.get().finish();
			controller.pause().stop().destroy();
		});
	}
}
