package com.dravabex.game_framework.di

import com.dravabex.game_framework.data.datasource.game.RematchLocalDataSource
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Even this local source needs the Android context, so resolution fails without one registered at
 * startup.
 */
internal object RematchLocalDataSourceDefinition: Function2<Scope, DefinitionParameters, RematchLocalDataSource> {
    override fun invoke(
        scope: Scope,
        params: DefinitionParameters
    ): RematchLocalDataSource = RematchLocalDataSource(androidContext = scope.androidContext())
}
