package com.dravabex.game_framework.di

import com.dravabex.game_framework.data.datasource.game.QuickMatchRemoteDataSource
import com.dravabex.game_framework.domain.usecases.game.QuickMatchUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object QuickMatchUseCaseDefinition : (Scope, DefinitionParameters) -> QuickMatchUseCase {
    override fun invoke(scope: Scope, params: DefinitionParameters): QuickMatchUseCase {
        // The caller's parameters are not forwarded. Resolution fails here if no
        // QuickMatchRemoteDataSource definition is reachable.
        val quickJoinRemoteDataSource =
            scope.get<QuickMatchRemoteDataSource>()

        return QuickMatchUseCase(quickJoinRemoteDataSource)
    }
}
