// Stand-in for Google Mobile Ads' LoadAdError (com.google.android.gms:play-services-ads is not served here). The stand-in ads always load, so none is made.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {}
