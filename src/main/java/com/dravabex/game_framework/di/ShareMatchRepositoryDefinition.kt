/*
 * Provides a ShareMatchRepository built from the Android context held by the Koin scope.
 */
package com.dravabex.game_framework.di

import com.dravabex.game_framework.data.repository.game.ShareMatchRepository

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ShareMatchRepositoryDefinition :
    (Scope, DefinitionParameters) -> ShareMatchRepository {

    override fun invoke(scope: Scope, params: DefinitionParameters): ShareMatchRepository {
        // Params are unused, and this call needs an Android context registered with Koin.
        return ShareMatchRepository(scope.androidContext())
    }
}
