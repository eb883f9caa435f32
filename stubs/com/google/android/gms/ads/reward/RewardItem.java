// Stand-in for Google Mobile Ads' RewardItem (the ads SDK can't be had here): no ad ever rewards here.
package com.google.android.gms.ads.reward;

/**
 * Lacks getType and getAmount.
 */
public interface RewardItem {
}
