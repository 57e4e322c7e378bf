/*
 * Builds a GetMatchDetailsUseCase for Board and Move by resolving a GetMatchDetailsRepository from
 * the Koin scope and wrapping it.
 */
package com.dravabex.game_framework.di

import com.dravabex.game_framework.data.repository.game.GetMatchDetailsRepository
import com.dravabex.game_framework.domain.models.game.Board
import com.dravabex.game_framework.domain.models.game.Move
import com.dravabex.game_framework.domain.usecases.game.GetMatchDetailsUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetMatchDetailsUseCaseDefinition :
    (Scope, DefinitionParameters) -> GetMatchDetailsUseCase<Board, Move> {
    override fun invoke(scope: Scope, params: DefinitionParameters): GetMatchDetailsUseCase<Board, Move> {
        // Params are not forwarded to this lookup, so the repository is resolved without them.
        val getMatchDetailsRepository = scope.get<GetMatchDetailsRepository<Board, Move>>()

        return GetMatchDetailsUseCase(getMatchDetailsRepository)
    }
}
