/*
 * Supplies a Koin definition that builds the remote match-details data source for Board and Move
 * from the Android context held by the Koin application.
 */
package com.dravabex.game_framework.di

import com.dravabex.game_framework.data.datasource.game.GetMatchDetailsRemoteDataSource
import com.dravabex.game_framework.domain.models.game.Board
import com.dravabex.game_framework.domain.models.game.Move
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetMatchDetailsRemoteDataSourceDefinition
    : Function2<Scope, DefinitionParameters, GetMatchDetailsRemoteDataSource<Board, Move>> {
    // androidContext() works only if an Android context was registered when Koin started, and
    // otherwise resolving this definition fails. The parameters are never read.
    override fun invoke(
        scope: Scope,
        params: DefinitionParameters
    ): GetMatchDetailsRemoteDataSource<Board, Move> = GetMatchDetailsRemoteDataSource(context = scope.androidContext())
}
