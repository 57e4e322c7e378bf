/*
 * Koin definition for GetRemoteConfigRemoteDataSource, the second link of the remote config chain:
 * service, data source, repository, then the use cases that read the repository.
 */
package com.dravabex.game_framework.di

import com.dravabex.game_framework.data.datasource.core.GetRemoteConfigRemoteDataSource
import com.dravabex.game_framework.data.services.firebase.remoteconfig.FirebaseRemoteConfigService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetRemoteConfigRemoteDataSourceDefinition :
    Function2<Scope, DefinitionParameters, GetRemoteConfigRemoteDataSource> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): GetRemoteConfigRemoteDataSource {

        // Koin throws here if no FirebaseRemoteConfigService definition is loaded for this scope.
        val service: FirebaseRemoteConfigService = scope.get()

        return GetRemoteConfigRemoteDataSource(
            service
        )
    }
}
