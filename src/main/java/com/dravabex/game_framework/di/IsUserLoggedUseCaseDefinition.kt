/*
 * Supplies a Koin definition that builds IsUserLoggedUseCase around an
 * IsUserLoggedRemoteDataSource resolved from the scope.
 */
package com.dravabex.game_framework.di

import com.dravabex.game_framework.data.datasource.user.IsUserLoggedRemoteDataSource
import com.dravabex.game_framework.domain.usecases.user.IsUserLoggedUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object IsUserLoggedUseCaseDefinition : Function2<Scope, DefinitionParameters, IsUserLoggedUseCase> {
    /**
     * This fails at resolution time unless some loaded module defines
     * IsUserLoggedRemoteDataSource. The parameters are ignored.
     */
    override fun invoke(
        scope: Scope,
        params: DefinitionParameters
    ): IsUserLoggedUseCase = IsUserLoggedUseCase(isUserLoggedRemoteDataSource = scope.get<IsUserLoggedRemoteDataSource>())
}
