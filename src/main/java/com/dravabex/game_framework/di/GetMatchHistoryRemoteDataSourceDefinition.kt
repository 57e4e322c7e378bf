/*
 * Supplies a Koin definition that builds GetMatchHistoryRemoteDataSource for Board and Move and
 * passes it the Android context from Koin.
 */
package com.dravabex.game_framework.di

import com.dravabex.game_framework.data.datasource.game.GetMatchHistoryRemoteDataSource
import com.dravabex.game_framework.domain.models.game.Board
import com.dravabex.game_framework.domain.models.game.Move
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetMatchHistoryRemoteDataSourceDefinition
    : Function2<Scope, DefinitionParameters, GetMatchHistoryRemoteDataSource<Board, Move>> {
        // Resolution needs an Android context to have been given to Koin at startup. The
        // DefinitionParameters argument is never read, so callers cannot pass values through it.
        override fun invoke(
            scope: Scope,
            params: DefinitionParameters
        ): GetMatchHistoryRemoteDataSource<Board, Move> = GetMatchHistoryRemoteDataSource(scope.androidContext())
    }
