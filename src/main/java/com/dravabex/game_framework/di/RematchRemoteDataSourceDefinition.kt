package com.dravabex.game_framework.di

import com.dravabex.game_framework.data.datasource.game.RematchRemoteDataSource
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The context is passed positionally. An Android context must be registered with Koin, or
 * resolution throws.
 */
internal object RematchRemoteDataSourceDefinition: Function2<Scope, DefinitionParameters, RematchRemoteDataSource> {
    override fun invoke(
        scope: Scope,
        params: DefinitionParameters
    ): RematchRemoteDataSource = RematchRemoteDataSource(scope.androidContext())
}
