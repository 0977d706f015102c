/*
 * Stand-in for the Yandex Mobile Ads SDK, which no registry serves.
 */
package com.yandex.mobile.ads.rewarded;

import android.app.Activity;

public class RewardedAd {
	private RewardedAdEventListener listener;

	RewardedAd() {
	}

	public void setAdEventListener(RewardedAdEventListener listener) {
		this.listener = listener;
	}

	/** A stocked ad is watched to the end: shown, rewarded, dismissed. */
	public void show(Activity activity) {
		if (listener != null) {
			listener.onAdShown();
			listener.onRewarded(new Reward() {
			});
			listener.onAdDismissed();
		}
	}
}
