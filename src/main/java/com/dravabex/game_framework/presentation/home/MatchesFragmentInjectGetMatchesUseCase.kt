/*
 * Turns a Koin lookup of GetMatchesUseCase into a no-argument function built from callbacks,
 * qualifier and parameters.
 */
package com.dravabex.game_framework.presentation.home

import android.content.ComponentCallbacks
import com.dravabex.game_framework.domain.usecases.game.GetMatchesUseCase
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the lazily injected dependency from the Koin root scope
class MatchesFragmentInjectGetMatchesUseCase(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?): Function0<GetMatchesUseCase<*, *>> {
    /**
     * Whether calls share one instance or get fresh ones depends on the Koin definition, not on
     * this class.
     */
    override operator fun invoke(): GetMatchesUseCase<*, *> = callbacks.getKoin()._scopeRegistry.rootScope.get(qualifier = qualifier, parameters = parameters)
}
