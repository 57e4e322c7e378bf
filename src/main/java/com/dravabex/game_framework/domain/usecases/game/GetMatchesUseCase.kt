package com.dravabex.game_framework.domain.usecases.game

import com.dravabex.game_framework.data.repository.game.GetMatchesRepository

/**
 * Invokes [GetMatchesRepository] and then returns a list of Match
 * */
class GetMatchesUseCase<B, M>(
    private val getMatchesRepository: GetMatchesRepository<B, M>
) {
    /**
     * Suspending, so it must be called from a coroutine.
     */
    suspend operator fun invoke() = getMatchesRepository()
}
