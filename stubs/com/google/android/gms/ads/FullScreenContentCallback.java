// Stand-in for Google Mobile Ads' FullScreenContentCallback (com.google.android.gms:play-services-ads is not served here).
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {}

    public void onAdFailedToShowFullScreenContent(AdError adError) {}

    public void onAdDismissedFullScreenContent() {}
}
