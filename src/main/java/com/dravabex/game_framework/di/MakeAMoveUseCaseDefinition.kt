/*
 * Supplies a Koin definition that builds MakeAMoveUseCase for Board and Move on a
 * MakeAMoveRepository resolved from the scope.
 */
package com.dravabex.game_framework.di

import com.dravabex.game_framework.data.repository.game.MakeAMoveRepository
import com.dravabex.game_framework.domain.models.game.Board
import com.dravabex.game_framework.domain.models.game.Move
import com.dravabex.game_framework.domain.usecases.game.MakeAMoveUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MakeAMoveUseCaseDefinition: Function2<Scope, DefinitionParameters, MakeAMoveUseCase<Board, Move>> {
    /**
     * If the repository comes from MakeAMoveRepositoryDefinition, resolving this also pulls in
     * both move data sources, so that whole chain must be registered in loaded modules.
     */
    override fun invoke(
        scope: Scope,
        params: DefinitionParameters
    ): MakeAMoveUseCase<Board, Move> = MakeAMoveUseCase(scope.get<MakeAMoveRepository<Board, Move>>())
}
