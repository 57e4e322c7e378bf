/*
 * Koin definition that assembles SignInRepository from a User, the sign-in remote data source and
 * a SharedPreferencesController, each resolved from the scope and passed in that order.
 */
package com.dravabex.game_framework.di

import com.dravabex.game_framework.data.datasource.user.SignInRemoteDataSource
import com.dravabex.game_framework.data.repository.user.SignInRepository
import com.dravabex.game_framework.data.storage.SharedPreferencesController
import com.dravabex.game_framework.domain.models.user.User
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SignInRepositoryDefinition :
    Function2<Scope, DefinitionParameters, SignInRepository> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): SignInRepository {

        // A User must itself be registered as a Koin definition; otherwise this lookup throws
        // before the repository is built.
        val user: User = scope.get()

        val source: SignInRemoteDataSource = scope.get()

        val controller: SharedPreferencesController = scope.get()

        return SignInRepository(
            user,
            source,
            controller
        )
    }
}
