package com.dravabex.game_framework.di

import com.dravabex.game_framework.data.datasource.game.CreateMatchLocalDataSource

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CreateMatchLocalDataSourceDefinition :
    (Scope, DefinitionParameters) -> CreateMatchLocalDataSource {
    override fun invoke(scope: Scope, params: DefinitionParameters): CreateMatchLocalDataSource {
        return CreateMatchLocalDataSource()
    }
}
