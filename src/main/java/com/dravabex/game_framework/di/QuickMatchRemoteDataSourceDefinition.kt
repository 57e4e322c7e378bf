package com.dravabex.game_framework.di

import com.dravabex.game_framework.data.datasource.game.QuickMatchRemoteDataSource

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object QuickMatchRemoteDataSourceDefinition :
    (Scope, DefinitionParameters) -> QuickMatchRemoteDataSource {
    override fun invoke(scope: Scope, params: DefinitionParameters): QuickMatchRemoteDataSource {

        // Takes the Android context registered at Koin startup. Resolution throws if none was
        // supplied there.
        return QuickMatchRemoteDataSource(
            scope.androidContext()
        )
    }
}
