package com.dravabex.game_framework.di

import com.dravabex.game_framework.data.repository.game.GetMatchesRepository
import com.dravabex.game_framework.domain.usecases.game.GetMatchesUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Built with Any as its type arguments but exposed star-projected, so callers see
 * GetMatchesUseCase<*, *>.
 */
internal object GetMatchesUseCaseDefinition :
    Function2<Scope, DefinitionParameters, GetMatchesUseCase<*, *>> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): GetMatchesUseCase<*, *> {

        val repository: GetMatchesRepository<Any, Any> = scope.get()

        return GetMatchesUseCase<Any, Any>(
            repository
        )
    }
}
