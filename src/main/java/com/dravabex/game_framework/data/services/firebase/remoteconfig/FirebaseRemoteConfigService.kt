/*
 * Wraps Firebase Remote Config. The constructor sets a one-hour minimum fetch interval and loads
 * in-app defaults from XML. fetchConfig pulls and activates server values, and getValue reads the
 * active value as a string.
 */
package com.dravabex.game_framework.data.services.firebase.remoteconfig

import com.dravabex.gameframework.R
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.get
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings

class FirebaseRemoteConfigService {
    private val remoteConfig: FirebaseRemoteConfig = Firebase.remoteConfig

    init {
        remoteConfig.setConfigSettingsAsync(
            remoteConfigSettings {
                minimumFetchIntervalInSeconds = 3600
            }
        )
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
    }

    fun fetchConfig() {
        // The returned task is not awaited, so getValue returns defaults or older values until it
        // completes.
        remoteConfig.fetchAndActivate()
    }

    fun getValue(key: String): String {
        return remoteConfig[key].asString()
    }
}
