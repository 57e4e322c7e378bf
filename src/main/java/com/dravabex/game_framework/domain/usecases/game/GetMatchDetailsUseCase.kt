package com.dravabex.game_framework.domain.usecases.game

import com.dravabex.game_framework.data.repository.game.GetMatchDetailsRepository
import com.dravabex.game_framework.domain.models.game.Match

/**
 * Invokes [GetMatchDetailsRepository].
 * It gets the match details related to the match id passed as the function's parameter.
 * */
internal class GetMatchDetailsUseCase<B, M>(
    private val getMatchDetailsRepository: GetMatchDetailsRepository<B, M>
) : (String, ((Match<B, M>, String?) -> Unit)) -> Unit {

    /**
     * The Match and String arrive through dispatch rather than as a return value; this call itself
     * yields Unit.
     */
    override fun invoke(matchId: String, dispatch: (Match<B, M>, String?) -> Unit) =
        getMatchDetailsRepository(matchId, dispatch)
}
