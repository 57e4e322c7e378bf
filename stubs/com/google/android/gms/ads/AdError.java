// Stand-in for Google Mobile Ads' AdError (com.google.android.gms:play-services-ads is not served here).
package com.google.android.gms.ads;

/**
 * Empty in this stub, unlike Google Mobile Ads, where an AdError gives a code, message and domain.
 */
public class AdError {}
