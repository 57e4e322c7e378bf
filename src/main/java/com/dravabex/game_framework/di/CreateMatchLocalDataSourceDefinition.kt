/*
 * Creates a CreateMatchLocalDataSource for Board and Move as a Koin definition function.
 */
package com.dravabex.game_framework.di

import com.dravabex.game_framework.data.datasource.game.CreateMatchLocalDataSource
import com.dravabex.game_framework.domain.models.game.Board
import com.dravabex.game_framework.domain.models.game.Move

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CreateMatchLocalDataSourceDefinition :
    (Scope, DefinitionParameters) -> CreateMatchLocalDataSource<Board, Move> {
    override fun invoke(scope: Scope, params: DefinitionParameters): CreateMatchLocalDataSource<Board, Move> {
        // Needs nothing from the scope or params, and each invoke returns a new instance.
        return CreateMatchLocalDataSource()
    }
}
