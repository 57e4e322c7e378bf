// Stand-in for Google Mobile Ads' InterstitialAd (com.google.android.gms:play-services-ads is not served here).
// load reports the ad loaded at once, on the main thread's next turn as a real load
// does (never inside the load call); show shows nothing.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class InterstitialAd {
    private InterstitialAd() {}

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(new InterstitialAd()));
    }

    public void show(Activity activity) {}
}
