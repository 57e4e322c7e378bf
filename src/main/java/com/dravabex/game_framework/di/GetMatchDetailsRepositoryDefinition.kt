/*
 * Assembles a GetMatchDetailsRepository for Board and Move from a remote and a local data source,
 * both resolved from the Koin scope given to invoke; params are not used.
 */
package com.dravabex.game_framework.di

import com.dravabex.game_framework.data.datasource.game.GetMatchDetailsLocalDataSource
import com.dravabex.game_framework.data.datasource.game.GetMatchDetailsRemoteDataSource
import com.dravabex.game_framework.data.repository.game.GetMatchDetailsRepository
import com.dravabex.game_framework.domain.models.game.Board
import com.dravabex.game_framework.domain.models.game.Move

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetMatchDetailsRepositoryDefinition :
    (Scope, DefinitionParameters) -> GetMatchDetailsRepository<Board, Move> {

    override fun invoke(scope: Scope, params: DefinitionParameters): GetMatchDetailsRepository<Board, Move> {
        // Either lookup fails if the scope has no definition for that exact generic type.
        val getMatchDetailsRemoteDataSource =
            scope.get<GetMatchDetailsRemoteDataSource<Board, Move>>()
        val getMatchDetailsLocalDataSource = scope.get<GetMatchDetailsLocalDataSource<Board, Move>>()

        // The constructor takes the remote source first, then the local one.
        return GetMatchDetailsRepository(getMatchDetailsRemoteDataSource, getMatchDetailsLocalDataSource)
    }
}
