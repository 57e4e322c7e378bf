/*
 * Wraps a root-scope Koin lookup of UserLogInUseCase in a no-argument function.
 */
package com.dravabex.game_framework.presentation.home

import android.content.ComponentCallbacks
import com.dravabex.game_framework.domain.usecases.user.UserLogInUseCase
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the lazily injected dependency from the Koin root scope
class MatchesFragmentInjectUserLogInUseCase(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?): Function0<UserLogInUseCase> {
    /**
     * The stored qualifier and parameters are passed unchanged on every call; if no definition
     * fits the class and qualifier Koin throws.
     */
    override operator fun invoke(): UserLogInUseCase = callbacks.getKoin()._scopeRegistry.rootScope.get(qualifier = qualifier, parameters = parameters)
}
