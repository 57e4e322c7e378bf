package com.dravabex.game_framework.di

import com.dravabex.game_framework.data.repository.game.GetMatchHistoryRepository
import com.dravabex.game_framework.domain.usecases.game.GetMatchHistoryUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Resolves GetMatchHistoryRepository from the scope and ignores injection params. A missing
 * definition makes get() throw.
 */
internal object GetMatchHistoryUseCaseDefinition
    : Function2<Scope, DefinitionParameters, GetMatchHistoryUseCase> {
        override fun invoke(
            scope: Scope,
            params: DefinitionParameters
        ): GetMatchHistoryUseCase = GetMatchHistoryUseCase(scope.get<GetMatchHistoryRepository>())
    }
