/*
 * Application entry point that configures and starts Mobile Ads and then triggers a remote config
 * fetch at process start. Ads setup runs before the config fetch, and each runs once per onCreate.
 */
package com.dravabex.game_framework

import android.app.Application
import com.dravabex.game_framework.data.services.firebase.remoteconfig.FirebaseRemoteConfigService
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import org.koin.android.ext.android.inject

/**
 * Open so that an app module can subclass it as its Application.
 */
open class FrameworkApplication : Application() {

    /**
     * Resolved lazily through Koin, so the service is first created when initRemoteConfig runs.
     */
    private val firebaseRemoteConfigService: FirebaseRemoteConfigService by inject()

    override fun onCreate() {
        super.onCreate()
        initGoogleAds()
        initRemoteConfig()
    }

    private fun initGoogleAds() {
        // The request configuration is set before initialize so that it applies from the first ad
        // request.
        MobileAds.setRequestConfiguration(
            RequestConfiguration.Builder()
                .setTestDeviceIds(
                    listOf(
                        "6462666F42720E72C933A163864F17F7",
                        "384BFDCB65A9267CA6D1A5EAB2122250",
                        "BE002475E1CFC28489FBFB4248ABDF58",
                        "EDC7F0DCB1CCF254070F501DAE40464E",
                        "309D85682B19524E0CF1E7A9A9C2C0E8",
                        "F11A7641D317ECDBA343DB11CAD89311"
                    )
                )
                .build()
        )
        MobileAds.initialize(this)
        // All ad audio is muted for the whole app.
        MobileAds.setAppMuted(true)
    }

    private fun initRemoteConfig() {
        firebaseRemoteConfigService.fetchConfig()
    }

}
