/*
 * Supplies a Koin definition that assembles RematchRepository for Board and Move from remote and
 * local rematch data sources resolved in the same scope.
 */
package com.dravabex.game_framework.di

import com.dravabex.game_framework.data.datasource.game.RematchLocalDataSource
import com.dravabex.game_framework.data.datasource.game.RematchRemoteDataSource
import com.dravabex.game_framework.data.repository.game.RematchRepository
import com.dravabex.game_framework.domain.models.game.Board
import com.dravabex.game_framework.domain.models.game.Move
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RematchRepositoryDefinition: Function2<Scope, DefinitionParameters, RematchRepository<Board, Move>> {
    /**
     * Named arguments bind each data source to its own parameter whatever their order. Both must
     * be registered, and when they come from the Rematch data source definitions, each one also
     * needs the Android context.
     */
    override fun invoke(
        scope: Scope,
        params: DefinitionParameters
    ): RematchRepository<Board, Move> = RematchRepository(rematchRemoteDataSource = scope.get<RematchRemoteDataSource<Board, Move>>(), rematchLocalDataSource = scope.get<RematchLocalDataSource<Board, Move>>())
}
