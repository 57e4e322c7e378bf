/*
 * Koin definition for CreateNotificationIdUseCase that wraps a repository resolved from the scope.
 */
package com.dravabex.game_framework.di

import com.dravabex.game_framework.data.repository.game.CreateNotificationIdRepository
import com.dravabex.game_framework.domain.usecases.game.CreateNotificationIdUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CreateNotificationIdUseCaseDefinition :
    Function2<Scope, DefinitionParameters, CreateNotificationIdUseCase> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): CreateNotificationIdUseCase {
        // This comes from the scope rather than being built here, so the use case gets whatever
        // instance the CreateNotificationIdRepository registration yields, the same lookup
        // RemoveNotificationByIdUseCase makes.
        val repository: CreateNotificationIdRepository = scope.get()

        return CreateNotificationIdUseCase(
            repository
        )
    }
}
