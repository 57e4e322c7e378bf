/*
 * Passes a match id and a dispatch callback straight to the rematch repository, keeping B and M
 * unchanged; the callback's type admits null, so callers must handle a missing match.
 */
package com.dravabex.game_framework.domain.usecases.game

import com.dravabex.game_framework.data.repository.game.RematchRepository
import com.dravabex.game_framework.domain.models.game.Match

class RematchUseCase<B, M>(
    private val rematchRepository: RematchRepository<B, M>
) : (String, (Match<B, M>?) -> Unit) -> Unit {
    override fun invoke(matchId: String, dispatch: (Match<B, M>?) -> Unit) =
        rematchRepository.invoke(matchId, dispatch)
}
