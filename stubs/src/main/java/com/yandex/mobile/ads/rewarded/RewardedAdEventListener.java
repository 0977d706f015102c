/*
 * Stand-in for the Yandex Mobile Ads SDK, which no registry serves.
 */
package com.yandex.mobile.ads.rewarded;

import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.ImpressionData;

public interface RewardedAdEventListener {
	void onAdShown();

	void onAdDismissed();

	void onAdClicked();

	void onRewarded(Reward reward);

	void onAdImpression(ImpressionData data);

	void onAdFailedToShow(AdError adError);
}
