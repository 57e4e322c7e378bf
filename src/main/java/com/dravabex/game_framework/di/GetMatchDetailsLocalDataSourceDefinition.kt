/*
 * Supplies a Koin definition that builds a GetMatchDetailsLocalDataSource typed to Board and Move
 * and needs nothing from the scope or the parameters.
 */
package com.dravabex.game_framework.di

import com.dravabex.game_framework.data.datasource.game.GetMatchDetailsLocalDataSource
import com.dravabex.game_framework.domain.models.game.Board
import com.dravabex.game_framework.domain.models.game.Move
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetMatchDetailsLocalDataSourceDefinition
    : Function2<Scope, DefinitionParameters, GetMatchDetailsLocalDataSource<Board, Move>> {
    // Both arguments are ignored and each call builds a new instance, so any sharing depends on
    // how the definition is registered.
    override fun invoke(
        scope: Scope,
        params: DefinitionParameters
    ): GetMatchDetailsLocalDataSource<Board, Move> = GetMatchDetailsLocalDataSource()
}
