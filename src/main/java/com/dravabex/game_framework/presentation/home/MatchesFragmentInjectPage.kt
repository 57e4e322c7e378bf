/*
 * Supplies a Page<String> from a given Koin scope on each call.
 */
package com.dravabex.game_framework.presentation.home

import com.dravabex.game_framework.domain.navigation.Page
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

// Resolves the lazily injected dependency from the given Koin scope
class MatchesFragmentInjectPage(private val scope: Scope, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?): Function0<Page<String>> {
    /**
     * Resolution uses the caller's scope, so definitions scoped to it can be found; Koin throws if
     * none match.
     */
    override operator fun invoke(): Page<String> = scope.get(qualifier = qualifier, parameters = parameters)
}
