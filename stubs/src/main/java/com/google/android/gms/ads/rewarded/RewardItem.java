/*
 * Stand-in for Google Mobile Ads (AdMob), which no registry serves.
 */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
