/*
 * Provides SignInUseCase as a no-argument function that defers the Koin lookup until it is
 * invoked.
 */
package com.dravabex.game_framework.presentation.home

import android.content.ComponentCallbacks
import com.dravabex.game_framework.domain.usecases.user.SignInUseCase
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the lazily injected dependency from the Koin root scope
class MatchesFragmentInjectSignInUseCase(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?): Function0<SignInUseCase> {
    /**
     * A null qualifier selects the default definition and null parameters pass none; Koin throws
     * if nothing is registered.
     */
    override operator fun invoke(): SignInUseCase = callbacks.getKoin()._scopeRegistry.rootScope.get(qualifier = qualifier, parameters = parameters)
}
