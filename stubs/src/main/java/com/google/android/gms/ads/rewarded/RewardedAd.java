/*
 * Stand-in for Google Mobile Ads (AdMob), which no registry serves.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
	private FullScreenContentCallback callback;

	/** Error code 3 is AdMob's no fill. */
	public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
		if (MobileAds.takeAdFromStock())
			callback.onAdLoaded(new RewardedAd());
		else
			callback.onAdFailedToLoad(new LoadAdError(3, "No fill.", "com.google.android.gms.ads"));
	}

	public void setFullScreenContentCallback(FullScreenContentCallback callback) {
		this.callback = callback;
	}

	/** A stocked ad is watched to the end: shown, rewarded, dismissed. */
	public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
		if (callback != null)
			callback.onAdShowedFullScreenContent();
		rewardListener.onUserEarnedReward(new RewardItem() {
		});
		if (callback != null)
			callback.onAdDismissedFullScreenContent();
	}
}
