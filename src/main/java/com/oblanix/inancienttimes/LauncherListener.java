package com.oblanix.inancienttimes;

/**
 * Preloads and shows rewarded video and interstitial ads, each reporting to its callback, plus a destroy hook.
 */
public interface LauncherListener {
	void preloadRewardedVideoAd(AndroidLauncher.LoadCallback callback);
	void preloadInterstitialAd(AndroidLauncher.LoadCallback callback);
	
	void showInterstitialAd(AndroidLauncher.ShowCallback callback);
	void showRewardedVideoAd(AndroidLauncher.ShowCallback callback);
	
	void onDestroy();
}
