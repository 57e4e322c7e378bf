/*
 * Builds a ReadFromDeeplinkUseCase around a ReadFromDeeplinkRepository resolved from the Koin
 * scope.
 */
package com.dravabex.game_framework.di

import com.dravabex.game_framework.data.repository.game.ReadFromDeeplinkRepository
import com.dravabex.game_framework.domain.usecases.game.ReadFromDeeplinkUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ReadFromDeeplinkUseCaseDefinition :
    (Scope, DefinitionParameters) -> ReadFromDeeplinkUseCase {
    /**
     * Callers must pass the Intent here, because the repository reads it from the first of these
     * parameters.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): ReadFromDeeplinkUseCase {
        // The deeplink repository is built from the same parameters
        return ReadFromDeeplinkUseCase(scope.get<ReadFromDeeplinkRepository> { params })
    }
}
