/*
 * Module-internal function that fetches CreateMatchUseCase from Koin on each call, with the stored
 * qualifier and parameters.
 */
package com.dravabex.game_framework.presentation.home

import android.content.ComponentCallbacks
import com.dravabex.game_framework.domain.usecases.game.CreateMatchUseCase
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the lazily injected dependency from the Koin root scope
internal class MatchesFragmentInjectCreateMatchUseCase(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?): Function0<CreateMatchUseCase<*, *>> {
    /**
     * A null qualifier picks the unqualified definition; type arguments take no part in matching,
     * and Koin throws if none fits.
     */
    override operator fun invoke(): CreateMatchUseCase<*, *> = callbacks.getKoin()._scopeRegistry.rootScope.get(qualifier = qualifier, parameters = parameters)
}
