package com.dravabex.game_framework.di

import com.dravabex.game_framework.data.datasource.game.MakeAMoveRemoteDataSource
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Takes the Android context from the scope. Startup must supply one, or androidContext() throws
 * here.
 */
internal object MakeAMoveRemoteDataSourceDefinition
    : Function2<Scope, DefinitionParameters, MakeAMoveRemoteDataSource> {
    override fun invoke(
        scope: Scope,
        params: DefinitionParameters
    ): MakeAMoveRemoteDataSource = MakeAMoveRemoteDataSource(androidContext = scope.androidContext())
}
