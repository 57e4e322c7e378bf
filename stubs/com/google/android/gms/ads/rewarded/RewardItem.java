// Stand-in for Google Mobile Ads' RewardItem (com.google.android.gms:play-services-ads is not served here).
package com.google.android.gms.ads.rewarded;

/**
 * Empty here, unlike Google Mobile Ads, which gives an amount and type.
 */
public interface RewardItem {}
