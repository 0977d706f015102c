/*
 * Stand-in for Google Mobile Ads (AdMob), which no registry serves.
 */
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
	String getDescription();
}
