/*
 * Supplies a Koin definition that builds RematchRemoteDataSource for Board and Move from the Koin
 * Android context.
 */
package com.dravabex.game_framework.di

import com.dravabex.game_framework.data.datasource.game.RematchRemoteDataSource
import com.dravabex.game_framework.domain.models.game.Board
import com.dravabex.game_framework.domain.models.game.Move
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RematchRemoteDataSourceDefinition: Function2<Scope, DefinitionParameters, RematchRemoteDataSource<Board, Move>> {
    /**
     * The context is passed by position. Resolution fails if Koin has no Android context, and the
     * parameters are never read.
     */
    override fun invoke(
        scope: Scope,
        params: DefinitionParameters
    ): RematchRemoteDataSource<Board, Move> = RematchRemoteDataSource(scope.androidContext())
}
