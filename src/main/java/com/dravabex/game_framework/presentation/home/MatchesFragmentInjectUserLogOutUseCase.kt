/*
 * Gives UserLogOutUseCase through a no-argument function that looks it up in Koin only when
 * called.
 */
package com.dravabex.game_framework.presentation.home

import android.content.ComponentCallbacks
import com.dravabex.game_framework.domain.usecases.user.UserLogOutUseCase
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the lazily injected dependency from the Koin root scope
class MatchesFragmentInjectUserLogOutUseCase(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?): Function0<UserLogOutUseCase> {
    /**
     * Reaches Koin through the stored callbacks and searches only the root scope; a missing
     * definition makes Koin throw.
     */
    override operator fun invoke(): UserLogOutUseCase = callbacks.getKoin()._scopeRegistry.rootScope.get(qualifier = qualifier, parameters = parameters)
}
