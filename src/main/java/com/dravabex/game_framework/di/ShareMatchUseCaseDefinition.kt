/*
 * Builds a ShareMatchUseCase from a CreateShareLinkRepository and a ShareMatchRepository, both
 * resolved from the Koin scope given to invoke.
 */
package com.dravabex.game_framework.di

import com.dravabex.game_framework.data.repository.game.CreateShareLinkRepository
import com.dravabex.game_framework.data.repository.game.ShareMatchRepository
import com.dravabex.game_framework.domain.usecases.game.ShareMatchUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ShareMatchUseCaseDefinition : (Scope, DefinitionParameters) -> ShareMatchUseCase {
    override fun invoke(scope: Scope, params: DefinitionParameters): ShareMatchUseCase {
        val createShareLinkRepository = scope.get<CreateShareLinkRepository>()
        val shareRepository = scope.get<ShareMatchRepository>()

        // The constructor takes the link repository first, then the share repository; params are
        // not used.
        return ShareMatchUseCase(
            createShareLinkRepository,
            shareRepository
        )
    }
}
