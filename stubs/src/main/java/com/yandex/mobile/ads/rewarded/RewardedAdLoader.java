/*
 * Stand-in for the Yandex Mobile Ads SDK, which no registry serves.
 */
package com.yandex.mobile.ads.rewarded;

import android.content.Context;

import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.MobileAds;

public class RewardedAdLoader {
	private RewardedAdLoadListener listener;

	public RewardedAdLoader(Context context) {
	}

	public void setAdLoadListener(RewardedAdLoadListener listener) {
		this.listener = listener;
	}

	/** Error code 4 is the SDK's no fill. */
	public void loadAd(AdRequestConfiguration configuration) {
		if (listener == null)
			return;
		if (MobileAds.takeAdFromStock())
			listener.onAdLoaded(new RewardedAd());
		else
			listener.onAdFailedToLoad(new AdRequestError(4, "No fill"));
	}
}
