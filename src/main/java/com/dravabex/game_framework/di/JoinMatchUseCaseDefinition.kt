/*
 * Builds a JoinMatchUseCase for Board and Move by resolving its JoinMatchRemoteDataSource from the
 * Koin scope and passing it to the constructor.
 */
package com.dravabex.game_framework.di

import com.dravabex.game_framework.data.datasource.game.JoinMatchRemoteDataSource
import com.dravabex.game_framework.domain.models.game.Board
import com.dravabex.game_framework.domain.models.game.Move
import com.dravabex.game_framework.domain.usecases.game.JoinMatchUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object JoinMatchUseCaseDefinition : (Scope, DefinitionParameters) -> JoinMatchUseCase<Board, Move> {
    override fun invoke(scope: Scope, params: DefinitionParameters): JoinMatchUseCase<Board, Move> {
        // The lookup needs a definition for this exact generic type, and incoming params are not
        // forwarded.
        val joinMatchRemoteDataSource =
            scope.get<JoinMatchRemoteDataSource<Board, Move>>()

        return JoinMatchUseCase(joinMatchRemoteDataSource)
    }
}
