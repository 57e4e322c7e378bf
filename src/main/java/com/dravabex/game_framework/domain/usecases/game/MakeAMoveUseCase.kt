package com.dravabex.game_framework.domain.usecases.game

import com.dravabex.game_framework.data.repository.game.MakeAMoveRepository
import com.dravabex.game_framework.domain.models.game.Match
import com.dravabex.game_framework.domain.models.game.Move

/**
 * Invokes [MakeAMoveRepository] passing [dispatch] to it, which receives the Match object and a String.
 * This method makes a move on the online match.
 * */
internal class MakeAMoveUseCase<B, M>(
    private val makeAMoveRepository: MakeAMoveRepository<B, M>
) : (Move, String, (Match<B, M>, String?) -> Unit) -> Unit {

    /**
     * The move is sent for matchId. The updated Match and a String come back through dispatch, not
     * as a return value.
     */
    override fun invoke(move: Move, matchId: String, dispatch: (Match<B, M>, String?) -> Unit) =
        makeAMoveRepository(move, matchId, dispatch)
}
