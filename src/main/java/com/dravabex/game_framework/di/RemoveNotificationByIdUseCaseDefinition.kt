/*
 * Koin definition for RemoveNotificationByIdUseCase, built from a CreateNotificationIdRepository
 * and a NotificationManager, both resolved from the scope.
 */
package com.dravabex.game_framework.di

import com.dravabex.game_framework.data.repository.game.CreateNotificationIdRepository
import com.dravabex.game_framework.data.services.firebase.messaging.NotificationManager
import com.dravabex.game_framework.domain.usecases.game.RemoveNotificationByIdUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RemoveNotificationByIdUseCaseDefinition :
    Function2<Scope, DefinitionParameters, RemoveNotificationByIdUseCase> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): RemoveNotificationByIdUseCase {

        // This is the same repository type CreateNotificationIdUseCaseDefinition resolves, so both
        // use cases draw on one registration.
        val repository: CreateNotificationIdRepository = scope.get()

        val manager: NotificationManager = scope.get()

        // Constructor order is repository first, then manager.
        return RemoveNotificationByIdUseCase(
            repository,
            manager
        )
    }
}
