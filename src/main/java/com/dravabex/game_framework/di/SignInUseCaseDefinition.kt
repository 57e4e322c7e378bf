/*
 * Koin definition that wraps a scope-resolved SignInRepository in SignInUseCase, the top of the
 * chain that continues through the repository and the sign-in data source definitions.
 */
package com.dravabex.game_framework.di

import com.dravabex.game_framework.data.repository.user.SignInRepository
import com.dravabex.game_framework.domain.usecases.user.SignInUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SignInUseCaseDefinition : Function2<Scope, DefinitionParameters, SignInUseCase> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): SignInUseCase {

        val repository: SignInRepository = scope.get()

        return SignInUseCase(
            repository
        )
    }
}
