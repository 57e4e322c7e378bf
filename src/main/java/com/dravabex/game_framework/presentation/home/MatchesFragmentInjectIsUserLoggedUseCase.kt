/*
 * Supplies IsUserLoggedUseCase via a no-argument function that looks it up when invoked.
 */
package com.dravabex.game_framework.presentation.home

import android.content.ComponentCallbacks
import com.dravabex.game_framework.domain.usecases.user.IsUserLoggedUseCase
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the lazily injected dependency from the Koin root scope
class MatchesFragmentInjectIsUserLoggedUseCase(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?): Function0<IsUserLoggedUseCase> {
    /**
     * Goes through the registry's root scope, so a definition held only in a narrower scope is not
     * found and Koin throws.
     */
    override operator fun invoke(): IsUserLoggedUseCase = callbacks.getKoin()._scopeRegistry.rootScope.get(qualifier = qualifier, parameters = parameters)
}
