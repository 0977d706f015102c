/*
 * Stand-in for the Yandex Mobile Ads SDK, which no registry serves.
 */
package com.yandex.mobile.ads.interstitial;

import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.ImpressionData;

public interface InterstitialAdEventListener {
	void onAdShown();

	void onAdDismissed();

	void onAdClicked();

	void onAdImpression(ImpressionData data);

	void onAdFailedToShow(AdError adError);
}
