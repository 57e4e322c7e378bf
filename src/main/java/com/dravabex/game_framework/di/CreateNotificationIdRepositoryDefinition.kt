/*
 * Koin definition that builds a new CreateNotificationIdRepository on each call to invoke; it
 * resolves nothing from the scope, so it has no other registrations to depend on.
 */
package com.dravabex.game_framework.di

import com.dravabex.game_framework.data.repository.game.CreateNotificationIdRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CreateNotificationIdRepositoryDefinition :
    Function2<Scope, DefinitionParameters, CreateNotificationIdRepository> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): CreateNotificationIdRepository {

        return CreateNotificationIdRepository()
    }
}
