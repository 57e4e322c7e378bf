/*
 * Module-internal supplier of IsLocalGameAvailableUseCase that asks Koin for it each time it is
 * invoked.
 */
package com.dravabex.game_framework.presentation.home

import android.content.ComponentCallbacks
import com.dravabex.game_framework.domain.usecases.game.IsLocalGameAvailableUseCase
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the lazily injected dependency from the Koin root scope
internal class MatchesFragmentInjectIsLocalGameAvailableUseCase(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?): Function0<IsLocalGameAvailableUseCase> {
    /**
     * Any parameters lambda runs at resolution time; Koin throws rather than return null if no
     * definition matches.
     */
    override operator fun invoke(): IsLocalGameAvailableUseCase = callbacks.getKoin()._scopeRegistry.rootScope.get(qualifier = qualifier, parameters = parameters)
}
