/*
 * Builds a ChallengeUsUseCase for Board and Move by resolving its remote data source from the same
 * Koin scope and handing it to the constructor.
 */
package com.dravabex.game_framework.di

import com.dravabex.game_framework.data.datasource.game.ChallengeUsRemoteDataSource
import com.dravabex.game_framework.domain.models.game.Board
import com.dravabex.game_framework.domain.models.game.Move
import com.dravabex.game_framework.domain.usecases.game.ChallengeUsUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ChallengeUsUseCaseDefinition : (Scope, DefinitionParameters) -> ChallengeUsUseCase<Board, Move> {
    override fun invoke(scope: Scope, params: DefinitionParameters): ChallengeUsUseCase<Board, Move> {
        // The lookup fails if the scope has no ChallengeUsRemoteDataSource with these exact type
        // arguments; incoming params are not forwarded.
        val challengeUsRemoteDataSource =
            scope.get<ChallengeUsRemoteDataSource<Board, Move>>()

        return ChallengeUsUseCase(challengeUsRemoteDataSource)
    }
}
