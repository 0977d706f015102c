/*
 * The start: runs the game from AndroidLauncher under Robolectric, with GdxDriver doing the GL
 * thread's part and PlayStoreService standing in for the Play Store's billing service, and prints
 * each screen the game shows and the game's log. Not a test (surefire's
 * default names leave it out); run it as the README says:
 *   mvn -q test -Dtest=StartGame -Dsurefire.failIfNoSpecifiedTests=false -Dseconds=30 -Dinput="2:touch 640 360;6:back"
 * seconds: game time to run; input: steps "time:touch x y" or "time:back", at seconds from the start.
 */
package host;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;
import com.oblanix.inancienttimes.AndroidLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Gdx.class)
public class StartGame {

	@Test
	public void play() {
		ShadowLog.stream = System.out;
		float seconds = Float.parseFloat(System.getProperty("seconds", "20"));
		String[] steps = System.getProperty("input", "").split(";");
		PlayStoreService.install();
		ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
		GdxDriver driver = new GdxDriver(controller.get()).start();
		Game game = (Game) controller.get().getApplicationListener();
		int next = 0;
		Screen shown = null;
		for (int frame = 0;; frame++) {
			float now = frame / (float) GdxDriver.FPS;
			if (now >= seconds || controller.get().isFinishing()) break;
			if (next < steps.length && !steps[next].isEmpty()
					&& now >= Float.parseFloat(steps[next].split(":")[0])) {
				String[] action = steps[next++].split(":")[1].trim().split(" +");
				System.out.println("input at " + now + ": " + String.join(" ", action));
				if (action[0].equals("back")) driver.back();
				else driver.touch(Float.parseFloat(action[1]), Float.parseFloat(action[2]));
			}
			driver.frame();
			if (game.getScreen() != shown) {
				shown = game.getScreen();
				System.out.println("screen: " + (shown == null ? "none" : shown.getClass().getName()));
			}
		}
		System.out.println(controller.get().isFinishing() ? "the game closed" : "time is up");
		driver.pumpWhile(() -> {
			controller.get().finish();
			controller.pause().stop().destroy();
		});
	}
}
