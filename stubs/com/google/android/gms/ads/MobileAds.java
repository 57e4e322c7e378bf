// Stand-in for Google Mobile Ads' MobileAds (com.google.android.gms:play-services-ads is not served here).
// No ad service to start or mute; the request configuration is kept.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    private MobileAds() {}

    public static void setRequestConfiguration(RequestConfiguration configuration) { requestConfiguration = configuration; }

    public static RequestConfiguration getRequestConfiguration() { return requestConfiguration; }

    /**
     * Empty here, unlike Google Mobile Ads, which starts the SDK.
     */
    public static void initialize(Context context) {}

    public static void setAppMuted(boolean muted) {}
}
