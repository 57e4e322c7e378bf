/*
 * Creates a new Gson instance with default settings each time this definition is invoked.
 */
package com.dravabex.game_framework.di

import com.google.gson.Gson

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GsonDefinition : (Scope, DefinitionParameters) -> Gson {
    override fun invoke(scope: Scope, params: DefinitionParameters): Gson {
        return Gson()
    }
}
