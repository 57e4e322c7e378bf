/*
 * Builds an AdsFrequencyCappingUseCase by resolving a SharedPreferencesController and a
 * GetRemoteConfigRepository from the Koin scope. As a Function2 of Scope and DefinitionParameters,
 * the object has the shape of a Koin definition and can be registered directly.
 */
package com.dravabex.game_framework.di

import com.dravabex.game_framework.data.repository.core.GetRemoteConfigRepository
import com.dravabex.game_framework.data.storage.SharedPreferencesController
import com.dravabex.game_framework.domain.usecases.game.AdsFrequencyCappingUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AdsFrequencyCappingUseCaseDefinition :
    Function2<Scope, DefinitionParameters, AdsFrequencyCappingUseCase> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): AdsFrequencyCappingUseCase {

        val controller: SharedPreferencesController = scope.get()

        val repository: GetRemoteConfigRepository = scope.get()

        // Argument order must follow the constructor: controller first, then repository.
        return AdsFrequencyCappingUseCase(
            controller,
            repository
        )
    }
}
