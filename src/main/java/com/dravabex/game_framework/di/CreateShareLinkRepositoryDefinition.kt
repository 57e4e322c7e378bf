/*
 * Provides a CreateShareLinkRepository as a Koin definition function, built from the Android
 * context held by the scope.
 */
package com.dravabex.game_framework.di

import com.dravabex.game_framework.data.repository.game.CreateShareLinkRepository

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CreateShareLinkRepositoryDefinition :
    (Scope, DefinitionParameters) -> CreateShareLinkRepository {
    override fun invoke(scope: Scope, params: DefinitionParameters): CreateShareLinkRepository {

        // Params are unused, and a missing Android context in Koin makes this call fail.
        return CreateShareLinkRepository(
            scope.androidContext()
        )
    }
}
