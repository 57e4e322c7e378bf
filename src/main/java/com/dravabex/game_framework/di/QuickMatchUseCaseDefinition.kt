/*
 * Builds a QuickMatchUseCase for Board and Move by resolving its QuickMatchRemoteDataSource from
 * the Koin scope and passing it to the constructor.
 */
package com.dravabex.game_framework.di

import com.dravabex.game_framework.data.datasource.game.QuickMatchRemoteDataSource
import com.dravabex.game_framework.domain.models.game.Board
import com.dravabex.game_framework.domain.models.game.Move
import com.dravabex.game_framework.domain.usecases.game.QuickMatchUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object QuickMatchUseCaseDefinition : (Scope, DefinitionParameters) -> QuickMatchUseCase<Board, Move> {
    override fun invoke(scope: Scope, params: DefinitionParameters): QuickMatchUseCase<Board, Move> {
        // The lookup needs a definition for this exact generic type, and incoming params are not
        // forwarded.
        val quickMatchRemoteDataSource =
            scope.get<QuickMatchRemoteDataSource<Board, Move>>()

        return QuickMatchUseCase(quickMatchRemoteDataSource)
    }
}
