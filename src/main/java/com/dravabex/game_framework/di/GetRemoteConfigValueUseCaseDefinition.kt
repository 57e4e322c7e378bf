/*
 * Koin definition for GetRemoteConfigValueUseCase, built on the same GetRemoteConfigRepository
 * type that AdsFrequencyCappingUseCaseDefinition resolves.
 */
package com.dravabex.game_framework.di

import com.dravabex.game_framework.data.repository.core.GetRemoteConfigRepository
import com.dravabex.game_framework.domain.usecases.core.GetRemoteConfigValueUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetRemoteConfigValueUseCaseDefinition :
    Function2<Scope, DefinitionParameters, GetRemoteConfigValueUseCase> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): GetRemoteConfigValueUseCase {

        // The repository is taken from the scope rather than built here, so how the
        // GetRemoteConfigRepository type is registered decides whether the use cases share one
        // instance.
        val repository: GetRemoteConfigRepository = scope.get()

        return GetRemoteConfigValueUseCase(
            repository
        )
    }
}
