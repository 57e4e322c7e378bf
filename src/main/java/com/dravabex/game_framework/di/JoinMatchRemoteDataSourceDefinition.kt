/*
 * Provides a JoinMatchRemoteDataSource for Board and Move as a Koin definition function,
 * constructed from the Android context stored in the scope.
 */
package com.dravabex.game_framework.di

import com.dravabex.game_framework.data.datasource.game.JoinMatchRemoteDataSource
import com.dravabex.game_framework.domain.models.game.Board
import com.dravabex.game_framework.domain.models.game.Move

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object JoinMatchRemoteDataSourceDefinition :
    (Scope, DefinitionParameters) -> JoinMatchRemoteDataSource<Board, Move> {
    override fun invoke(scope: Scope, params: DefinitionParameters): JoinMatchRemoteDataSource<Board, Move> {

        // Params are ignored, and the call fails if no Android context was given to Koin.
        return JoinMatchRemoteDataSource(
            scope.androidContext()
        )
    }
}
