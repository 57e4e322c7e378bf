/*
 * Supplies a Koin definition that builds MakeAMoveRemoteDataSource for Board and Move from the
 * Android context held by Koin.
 */
package com.dravabex.game_framework.di

import com.dravabex.game_framework.data.datasource.game.MakeAMoveRemoteDataSource
import com.dravabex.game_framework.domain.models.game.Board
import com.dravabex.game_framework.domain.models.game.Move
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MakeAMoveRemoteDataSourceDefinition
    : Function2<Scope, DefinitionParameters, MakeAMoveRemoteDataSource<Board, Move>> {
    // This call fails unless the Android context was registered when Koin started. Nothing is read
    // from the parameters.
    override fun invoke(
        scope: Scope,
        params: DefinitionParameters
    ): MakeAMoveRemoteDataSource<Board, Move> = MakeAMoveRemoteDataSource(context = scope.androidContext())
}
