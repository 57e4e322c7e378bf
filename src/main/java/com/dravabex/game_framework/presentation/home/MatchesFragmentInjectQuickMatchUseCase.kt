/*
 * Module-internal no-argument function that pulls QuickMatchUseCase out of Koin's root scope
 * whenever it is called.
 */
package com.dravabex.game_framework.presentation.home

import android.content.ComponentCallbacks
import com.dravabex.game_framework.domain.usecases.game.QuickMatchUseCase
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the lazily injected dependency from the Koin root scope
internal class MatchesFragmentInjectQuickMatchUseCase(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?): Function0<QuickMatchUseCase<*, *>> {
    /**
     * Only class and qualifier decide the match, so whatever type arguments the registered
     * instance has are accepted as star projections.
     */
    override operator fun invoke(): QuickMatchUseCase<*, *> = callbacks.getKoin()._scopeRegistry.rootScope.get(qualifier = qualifier, parameters = parameters)
}
