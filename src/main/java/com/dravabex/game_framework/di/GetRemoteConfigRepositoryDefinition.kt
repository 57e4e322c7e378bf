/*
 * Koin definition that builds GetRemoteConfigRepository over a data source resolved from the
 * scope.
 */
package com.dravabex.game_framework.di

import com.dravabex.game_framework.data.datasource.core.GetRemoteConfigRemoteDataSource
import com.dravabex.game_framework.data.repository.core.GetRemoteConfigRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetRemoteConfigRepositoryDefinition :
    Function2<Scope, DefinitionParameters, GetRemoteConfigRepository> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): GetRemoteConfigRepository {

        // This needs a GetRemoteConfigRemoteDataSource registration, and that definition needs a
        // FirebaseRemoteConfigService, so both must be in the loaded modules.
        val source: GetRemoteConfigRemoteDataSource = scope.get()

        return GetRemoteConfigRepository(
            source
        )
    }
}
