package com.dravabex.game_framework.di

import com.dravabex.game_framework.data.datasource.game.MakeAMoveLocalDataSource
import com.dravabex.game_framework.data.datasource.game.MakeAMoveRemoteDataSource
import com.dravabex.game_framework.data.repository.game.MakeAMoveRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The remote source is resolved before the local one. Both need registered definitions, or get()
 * throws and construction fails.
 */
internal object MakeAMoveRepositoryDefinition: Function2<Scope, DefinitionParameters, MakeAMoveRepository> {
    override fun invoke(
        scope: Scope,
        params: DefinitionParameters
    ): MakeAMoveRepository = MakeAMoveRepository(scope.get<MakeAMoveRemoteDataSource>(), scope.get<MakeAMoveLocalDataSource>())
}
