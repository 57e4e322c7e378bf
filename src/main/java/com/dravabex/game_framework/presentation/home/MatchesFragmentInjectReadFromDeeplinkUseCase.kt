/*
 * Exposes a Koin lookup of ReadFromDeeplinkUseCase as a no-argument function, holding the
 * callbacks, qualifier and parameters until the call.
 */
package com.dravabex.game_framework.presentation.home

import android.content.ComponentCallbacks
import com.dravabex.game_framework.domain.usecases.game.ReadFromDeeplinkUseCase
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the lazily injected dependency from the Koin root scope
class MatchesFragmentInjectReadFromDeeplinkUseCase(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?): Function0<ReadFromDeeplinkUseCase> {
    /**
     * The Koin instance comes from the callbacks at call time; a missing definition makes Koin
     * throw.
     */
    override operator fun invoke(): ReadFromDeeplinkUseCase = callbacks.getKoin()._scopeRegistry.rootScope.get(qualifier = qualifier, parameters = parameters)
}
