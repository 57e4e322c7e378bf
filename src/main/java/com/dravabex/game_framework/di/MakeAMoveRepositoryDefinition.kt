/*
 * Supplies a Koin definition that assembles MakeAMoveRepository for Board and Move from a remote
 * and a local move data source, both resolved from the scope.
 */
package com.dravabex.game_framework.di

import com.dravabex.game_framework.data.datasource.game.MakeAMoveLocalDataSource
import com.dravabex.game_framework.data.datasource.game.MakeAMoveRemoteDataSource
import com.dravabex.game_framework.data.repository.game.MakeAMoveRepository
import com.dravabex.game_framework.domain.models.game.Board
import com.dravabex.game_framework.domain.models.game.Move
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MakeAMoveRepositoryDefinition: Function2<Scope, DefinitionParameters, MakeAMoveRepository<Board, Move>> {
    /**
     * The two sources are passed by position, remote first and then local, so reordering them here
     * changes which constructor parameter each one fills. Both data source definitions must be
     * registered, or resolution fails.
     */
    override fun invoke(
        scope: Scope,
        params: DefinitionParameters
    ): MakeAMoveRepository<Board, Move> = MakeAMoveRepository(scope.get<MakeAMoveRemoteDataSource<Board, Move>>(), scope.get<MakeAMoveLocalDataSource<Board, Move>>())
}
