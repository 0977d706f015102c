package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import app.ui.TextButton;

import com.oblanix.inancienttimes.GamePrefs;
import com.yandex.mobile.ads.common.MobileAds;

import com.badlogic.gdx.scenes.scene2d.Actor;

import host.ShadowGLES20Gdx;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Gdx.class)
public class RewardedVideoJobTest {

	/** Opens the chapter's map, which asks for a rewarded video, and waits out both launchers' loads. */
	private static void openMap(Play play) {
		play.openMap();
		for (int i = 0; i < 3; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			play.run(1);
		}
	}

	/** With no fill from either network nothing is offered; an ad stocked only in the second one is found by
	 * failing over to it and, watched to the end, grants one crystal. */
	@Test
	public void noFillGrantsNothingAStockedAdOneCrystal() {
		SharedPreferences.Editor prefs = RuntimeEnvironment.getApplication().getSharedPreferences("iatprefs", 0).edit();
		for (int i = 1; i <= 5; i++)
			prefs.putInt("map_0" + i, 1);
		prefs.putInt("Version", 60).putInt("DayBonusTime", (int) (System.currentTimeMillis() / 86400000L))
				.putBoolean("video_starting", true).putString("SelectedApe", "x").commit();
		Play play = new Play();
		openMap(play);
		int crystals = GamePrefs.loadDrop("crystal").getCount();
		assertFalse(play.<Actor>field("tasksButton").isVisible());
		play.back();
		play.run(1);
		play.touch(play.<Actor>field("exitButton"));
		MobileAds.putAdInStockForTest();
		openMap(play);
		play.touch(play.<Actor>field("tasksButton"));
		play.touch(play.find(a -> a.getClass().getName().endsWith("GameEventPanel$ValueLabel")).get(0));
		play.touch(play.find(a -> a instanceof TextButton && ((TextButton) a).getValue() == 1).get(0));
		play.run(1);
		assertEquals(crystals + 1, GamePrefs.loadDrop("crystal").getCount());
		play.close();
	}
}
