/*
 * Stand-in for the Yandex Mobile Ads SDK, which no registry serves.
 */
package com.yandex.mobile.ads.common;

public class AdRequestConfiguration {
	final String adUnitId;

	AdRequestConfiguration(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public static class Builder {
		private final String adUnitId;

		public Builder(String adUnitId) {
			this.adUnitId = adUnitId;
		}

		public AdRequestConfiguration build() {
			return new AdRequestConfiguration(adUnitId);
		}
	}
}
