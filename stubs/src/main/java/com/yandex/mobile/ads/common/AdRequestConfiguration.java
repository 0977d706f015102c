/*
 * Stand-in for the Yandex Mobile Ads SDK, which no registry serves.
 */
package com.yandex.mobile.ads.common;

/** No ads are served here, whatever the ad unit. */
public class AdRequestConfiguration {
	public static class Builder {
		public Builder(String adUnitId) {
		}

		public AdRequestConfiguration build() {
			return new AdRequestConfiguration();
		}
	}
}
