/*
 * Wraps a Koin lookup of ChallengeUsUseCase in a no-argument function, passing the stored
 * qualifier and parameters on each call.
 */
package com.dravabex.game_framework.presentation.home

import android.content.ComponentCallbacks
import com.dravabex.game_framework.domain.usecases.game.ChallengeUsUseCase
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the lazily injected dependency from the Koin root scope
class MatchesFragmentInjectChallengeUsUseCase(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?): Function0<ChallengeUsUseCase<*, *>> {
    /**
     * Matching uses class and qualifier only, so the star-projected type arguments are ignored;
     * Koin throws if nothing matches.
     */
    override operator fun invoke(): ChallengeUsUseCase<*, *> = callbacks.getKoin()._scopeRegistry.rootScope.get(qualifier = qualifier, parameters = parameters)
}
