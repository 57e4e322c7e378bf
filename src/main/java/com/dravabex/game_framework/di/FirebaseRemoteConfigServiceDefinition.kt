/*
 * Koin definition that builds a FirebaseRemoteConfigService with no arguments;
 * GetRemoteConfigRemoteDataSourceDefinition resolves this type, so the remote config chain starts
 * here.
 */
package com.dravabex.game_framework.di

import com.dravabex.game_framework.data.services.firebase.remoteconfig.FirebaseRemoteConfigService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FirebaseRemoteConfigServiceDefinition :
    Function2<Scope, DefinitionParameters, FirebaseRemoteConfigService> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): FirebaseRemoteConfigService {

        return FirebaseRemoteConfigService()
    }
}
