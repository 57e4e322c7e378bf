/*
 * Supplies a Koin definition that builds RematchLocalDataSource for Board and Move and gives it
 * the Android context from Koin.
 */
package com.dravabex.game_framework.di

import com.dravabex.game_framework.data.datasource.game.RematchLocalDataSource
import com.dravabex.game_framework.domain.models.game.Board
import com.dravabex.game_framework.domain.models.game.Move
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RematchLocalDataSourceDefinition: Function2<Scope, DefinitionParameters, RematchLocalDataSource<Board, Move>> {
    /**
     * Unlike the other local data source definitions here, this one needs a context, so it cannot
     * resolve unless one was registered with Koin.
     */
    override fun invoke(
        scope: Scope,
        params: DefinitionParameters
    ): RematchLocalDataSource<Board, Move> = RematchLocalDataSource(context = scope.androidContext())
}
