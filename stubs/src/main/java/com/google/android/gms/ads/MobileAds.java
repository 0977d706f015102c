/*
 * Stand-in for Google Mobile Ads (AdMob), which no registry serves. There are no ads to
 * serve: a load reports no fill, unless a test has put an ad in stock first.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public class MobileAds {
	private static int stock;

	/** Only a test calls this: the next load, of either kind, gets an ad. */
	public static void putAdInStockForTest() {
		stock++;
	}

	/** Takes an ad from the stock for a load; false (no fill) when there is none. */
	public static boolean takeAdFromStock() {
		if (stock == 0)
			return false;
		stock--;
		return true;
	}

	/** No mediation adapters are present, so initialization completes with none. */
	public static void initialize(Context context, OnInitializationCompleteListener listener) {
		listener.onInitializationComplete(Collections::emptyMap);
	}
}
