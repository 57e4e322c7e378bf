package com.dravabex.game_framework.di

import com.dravabex.game_framework.data.datasource.game.JoinMatchRemoteDataSource

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object JoinMatchRemoteDataSourceDefinition :
    (Scope, DefinitionParameters) -> JoinMatchRemoteDataSource {
    override fun invoke(scope: Scope, params: DefinitionParameters): JoinMatchRemoteDataSource {

        // Depends on the Android context supplied when Koin was started. Without it, this call
        // throws.
        return JoinMatchRemoteDataSource(
            scope.androidContext()
        )
    }
}
