/*
 * Stand-in for the Yandex Mobile Ads SDK, which no registry serves.
 */
package com.yandex.mobile.ads.common;

public interface InitializationListener {
	void onInitializationCompleted();
}
