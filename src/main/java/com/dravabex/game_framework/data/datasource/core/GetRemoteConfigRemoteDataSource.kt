/*
 * Adapts the remote config service to a plain String-to-String function, so callers read a value
 * by key without depending on the service type.
 */
package com.dravabex.game_framework.data.datasource.core

import com.dravabex.game_framework.data.services.firebase.remoteconfig.FirebaseRemoteConfigService

class GetRemoteConfigRemoteDataSource(
    private val firebaseRemoteConfigService: FirebaseRemoteConfigService
) : (String) -> String {

    override fun invoke(key: String): String {
        return firebaseRemoteConfigService.getValue(key)
    }
}
