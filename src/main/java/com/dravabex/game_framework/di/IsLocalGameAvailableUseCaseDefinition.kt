/*
 * Koin definition that builds IsLocalGameAvailableUseCase without arguments and reads nothing from
 * the scope before the constructor runs.
 */
package com.dravabex.game_framework.di

import com.dravabex.game_framework.domain.usecases.game.IsLocalGameAvailableUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object IsLocalGameAvailableUseCaseDefinition :
    Function2<Scope, DefinitionParameters, IsLocalGameAvailableUseCase> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): IsLocalGameAvailableUseCase {
        return IsLocalGameAvailableUseCase()
    }
}
