/*
 * Wraps CreateMatchRepository as a plain function type, so callers can create a match from a
 * player count, player ids and string parameters.
 */
package com.dravabex.game_framework.domain.usecases.game

import com.dravabex.game_framework.data.repository.game.CreateMatchRepository
import com.dravabex.game_framework.domain.models.game.Match

/**
 * Invokes [CreateMatchRepository] passing [dispatch] to it, which receives the created Match object.
 * */
internal class CreateMatchUseCase<B, M>(
    private val createMatchRepository: CreateMatchRepository<B, M>
) : (Int, List<String>, Map<String, String>, (Match<B, M>) -> Unit) -> Unit {

    /**
     * Arguments are forwarded unchanged and in the same order, with no checks on count or ids
     * here.
     */
    override fun invoke(
        playersNumber: Int,
        playersId: List<String>,
        parameters: Map<String, String>,
        dispatch: (Match<B, M>) -> Unit
    ) = createMatchRepository(playersNumber, playersId, parameters, dispatch)
}
