/*
 * Supplies a Koin definition that builds RematchUseCase for Board and Move on a RematchRepository
 * resolved from the scope.
 */
package com.dravabex.game_framework.di

import com.dravabex.game_framework.data.repository.game.RematchRepository
import com.dravabex.game_framework.domain.models.game.Board
import com.dravabex.game_framework.domain.models.game.Move
import com.dravabex.game_framework.domain.usecases.game.RematchUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RematchUseCaseDefinition: Function2<Scope, DefinitionParameters, RematchUseCase<Board, Move>> {
    /**
     * If the repository comes from RematchRepositoryDefinition, this lookup also resolves both
     * rematch data sources, so each link must be registered or the call fails.
     */
    override fun invoke(
        scope: Scope,
        params: DefinitionParameters
    ): RematchUseCase<Board, Move> = RematchUseCase(rematchRepository = scope.get<RematchRepository<Board, Move>>())
}
