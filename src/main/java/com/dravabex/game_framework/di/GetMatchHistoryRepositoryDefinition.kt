/*
 * Supplies a Koin definition that creates a GetMatchHistoryRepository for Board and Move with no
 * constructor arguments.
 */
package com.dravabex.game_framework.di

import com.dravabex.game_framework.data.repository.game.GetMatchHistoryRepository
import com.dravabex.game_framework.domain.models.game.Board
import com.dravabex.game_framework.domain.models.game.Move
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetMatchHistoryRepositoryDefinition
    : Function2<Scope, DefinitionParameters, GetMatchHistoryRepository<Board, Move>> {
        // Neither the scope nor the parameters are used, so no other definition has to be
        // registered for this one to resolve.
        override fun invoke(
            scope: Scope,
            params: DefinitionParameters
        ): GetMatchHistoryRepository<Board, Move> = GetMatchHistoryRepository()
    }
