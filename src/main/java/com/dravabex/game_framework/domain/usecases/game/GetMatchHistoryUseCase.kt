package com.dravabex.game_framework.domain.usecases.game

import com.dravabex.game_framework.data.repository.game.GetMatchHistoryRepository
import com.dravabex.game_framework.domain.models.game.Match

/**
 * Invokes [GetMatchHistoryRepository] and returns a Match object
 * for the turn specified as a parameter passed to the UseCase.
 * */
class GetMatchHistoryUseCase<B, M>(
    private val getMatchHistoryRepository: GetMatchHistoryRepository<B, M>
) : (Match<B, M>, Int) -> Match<B, M> {

    /**
     * Unlike the callback-based use cases, this returns the Match directly; turnNumber is not
     * bounds-checked here.
     */
    override fun invoke(match: Match<B, M>, turnNumber: Int) =
        getMatchHistoryRepository(match, turnNumber)
}
