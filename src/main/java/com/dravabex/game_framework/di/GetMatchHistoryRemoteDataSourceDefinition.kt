package com.dravabex.game_framework.di

import com.dravabex.game_framework.data.datasource.game.GetMatchHistoryRemoteDataSource
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Requires the Koin Android context and receives only that. Definition parameters are dropped.
 */
internal object GetMatchHistoryRemoteDataSourceDefinition
    : Function2<Scope, DefinitionParameters, GetMatchHistoryRemoteDataSource> {
        override fun invoke(
            scope: Scope,
            params: DefinitionParameters
        ): GetMatchHistoryRemoteDataSource = GetMatchHistoryRemoteDataSource(scope.androidContext())
    }
