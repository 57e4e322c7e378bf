/*
 * Sends a move for a match to either the local or the remote move source. Either source reports
 * the updated match and an optional string through the dispatch callback.
 */
package com.dravabex.game_framework.data.repository.game

import com.dravabex.game_framework.data.datasource.game.MakeAMoveLocalDataSource
import com.dravabex.game_framework.data.datasource.game.MakeAMoveRemoteDataSource
import com.dravabex.game_framework.domain.models.game.Match
import com.dravabex.game_framework.domain.models.game.Move

class MakeAMoveRepository<B, M>(
        private val makeAMoveRemoteDataSource: MakeAMoveRemoteDataSource<B, M>,
        private val makeAMoveLocalDataSource: MakeAMoveLocalDataSource<B, M>
) : (Move, String, (Match<B, M>, String?) -> Unit) -> Unit {
    override fun invoke(move: Move, matchId: String, dispatch: (Match<B, M>, String?) -> Unit) {
        // This uses the same "local_" prefix rule as match details, so moves and detail reads for
        // a given id go to the same side.
        if (matchId.startsWith("local_")) {
            makeAMoveLocalDataSource(move, matchId, dispatch)
        } else {
            makeAMoveRemoteDataSource(move, matchId, dispatch)
        }
    }
}
