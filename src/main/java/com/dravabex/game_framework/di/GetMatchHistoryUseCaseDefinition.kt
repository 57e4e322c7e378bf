/*
 * Supplies a Koin definition that builds GetMatchHistoryUseCase for Board and Move on top of a
 * repository looked up in the same scope.
 */
package com.dravabex.game_framework.di

import com.dravabex.game_framework.data.repository.game.GetMatchHistoryRepository
import com.dravabex.game_framework.domain.models.game.Board
import com.dravabex.game_framework.domain.models.game.Move
import com.dravabex.game_framework.domain.usecases.game.GetMatchHistoryUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetMatchHistoryUseCaseDefinition
    : Function2<Scope, DefinitionParameters, GetMatchHistoryUseCase<Board, Move>> {
        // scope.get finds the repository by its class, so a matching definition such as
        // GetMatchHistoryRepositoryDefinition must be in a loaded module, or resolution fails
        // here. The parameters are unused.
        override fun invoke(
            scope: Scope,
            params: DefinitionParameters
        ): GetMatchHistoryUseCase<Board, Move> = GetMatchHistoryUseCase(scope.get<GetMatchHistoryRepository<Board, Move>>())
    }
