/*
 * Supplies a Koin definition that creates a MakeAMoveLocalDataSource for Board and Move with no
 * dependencies.
 */
package com.dravabex.game_framework.di

import com.dravabex.game_framework.data.datasource.game.MakeAMoveLocalDataSource
import com.dravabex.game_framework.domain.models.game.Board
import com.dravabex.game_framework.domain.models.game.Move
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MakeAMoveLocalDataSourceDefinition: Function2<Scope, DefinitionParameters, MakeAMoveLocalDataSource<Board, Move>> {
    /**
     * Both arguments are ignored, and each call builds a new instance, so reuse comes only from
     * how the definition is registered.
     */
    override fun invoke(
        scope: Scope,
        params: DefinitionParameters
    ): MakeAMoveLocalDataSource<Board, Move> = MakeAMoveLocalDataSource()
}
