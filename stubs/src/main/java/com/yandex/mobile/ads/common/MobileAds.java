/*
 * Stand-in for the Yandex Mobile Ads SDK, which no registry serves. There are no ads to
 * serve: a load reports no fill, unless a test has put an ad in stock first.
 */
package com.yandex.mobile.ads.common;

import android.content.Context;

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

	public static void initialize(Context context, InitializationListener listener) {
		listener.onInitializationCompleted();
	}
}
