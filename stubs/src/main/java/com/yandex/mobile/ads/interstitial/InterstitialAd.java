/*
 * Stand-in for the Yandex Mobile Ads SDK, which no registry serves.
 */
package com.yandex.mobile.ads.interstitial;

import android.app.Activity;

public class InterstitialAd {
	private InterstitialAdEventListener listener;

	InterstitialAd() {
	}

	public void setAdEventListener(InterstitialAdEventListener listener) {
		this.listener = listener;
	}

	public void show(Activity activity) {
		if (listener != null) {
			listener.onAdShown();
			listener.onAdDismissed();
		}
	}
}
