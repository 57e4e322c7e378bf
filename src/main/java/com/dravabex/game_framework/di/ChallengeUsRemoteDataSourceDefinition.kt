/*
 * Supplies a ChallengeUsRemoteDataSource fixed to Board and Move, in the shape of a Koin
 * definition function that takes a scope and parameters and returns a new instance.
 */
package com.dravabex.game_framework.di

import com.dravabex.game_framework.data.datasource.game.ChallengeUsRemoteDataSource
import com.dravabex.game_framework.domain.models.game.Board
import com.dravabex.game_framework.domain.models.game.Move

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ChallengeUsRemoteDataSourceDefinition :
    (Scope, DefinitionParameters) -> ChallengeUsRemoteDataSource<Board, Move> {
    override fun invoke(scope: Scope, params: DefinitionParameters): ChallengeUsRemoteDataSource<Board, Move> {

        // Params are ignored, and this call needs an Android context registered with Koin.
        return ChallengeUsRemoteDataSource(
            scope.androidContext()
        )
    }
}
