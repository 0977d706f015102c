/*
 * Checks that two ad managers behind LauncherListener report loads and shows the same way. Each
 * callback is recorded into a string, so a whole sequence is compared at once.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import app.ads2.AdManager;

import com.oblanix.inancienttimes.AndroidLauncher;
import com.oblanix.inancienttimes.LauncherListener;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdManagersTest {

	/**
	 * Each callback appends its word, so "loaded " means exactly one onLoaded and nothing else.
	 */
	static class Calls implements AndroidLauncher.LoadCallback, AndroidLauncher.ShowCallback {
		String log = "";
		public void onLoaded() { log += "loaded "; }
		public void onLoadFailed() { log += "failed "; }
		public void onAdOpened() { log += "opened "; }
		public void onAdClosed() { log += "closed "; }
	}

	private static String preload(LauncherListener ads, boolean rewarded) {
		Calls calls = new Calls();
		if (rewarded)
			ads.preloadRewardedVideoAd(calls);
		else
			ads.preloadInterstitialAd(calls);
		// Runs the main looper's tasks due within two seconds, so callbacks posted after the call
		// still reach the log before it is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return calls.log;
	}

	private static LauncherListener[] managers() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		return new LauncherListener[] { new AdsManager(activity), new AdManager(activity) };
	}

	@Test
	public void failedLoadReportsFailureToTheWaitingCallback() {
		for (LauncherListener ads : managers()) {
			assertEquals("failed ", preload(ads, true));
			assertEquals("failed ", preload(ads, false));
		}
	}

	@Test
	public void stockedRewardedAdLoadsShowsAndRewardsAsClosed() {
		LauncherListener[] managers = managers();
		// With ads stocked through both SDKs' test hooks, each manager is expected to load a
		// rewarded ad while an interstitial load still fails.
		com.google.android.gms.ads.MobileAds.putAdInStockForTest();
		com.yandex.mobile.ads.common.MobileAds.putAdInStockForTest();
		for (LauncherListener ads : managers) {
			assertEquals("loaded ", preload(ads, true));
			assertEquals("failed ", preload(ads, false));
			Calls shown = new Calls();
			ads.showRewardedVideoAd(shown);
			shadowOf(Looper.getMainLooper()).idle();
			// Showing the rewarded ad reports only a close, with no onAdOpened in the log.
			assertEquals("closed ", shown.log);
		}
	}
}
