/*
 * Creates a ReadFromDeeplinkRepository from an Intent that the caller supplies as a Koin
 * definition parameter.
 */
package com.dravabex.game_framework.di

import android.content.Intent

import com.dravabex.game_framework.data.repository.game.ReadFromDeeplinkRepository

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ReadFromDeeplinkRepositoryDefinition :
    (Scope, DefinitionParameters) -> ReadFromDeeplinkRepository {
    override fun invoke(scope: Scope, params: DefinitionParameters): ReadFromDeeplinkRepository {
        // Expects the Intent as the first parameter, so a missing or non-Intent value makes this
        // fail.
        val intent = params.component1<Intent>()
        return ReadFromDeeplinkRepository(intent)
    }
}
