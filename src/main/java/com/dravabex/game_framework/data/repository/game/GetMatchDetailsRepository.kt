/*
 * Fetches a single match's details from a local or a remote source, chosen by the match id. The
 * match and an optional string are delivered through the dispatch callback.
 */
package com.dravabex.game_framework.data.repository.game

import com.dravabex.game_framework.data.datasource.game.GetMatchDetailsLocalDataSource
import com.dravabex.game_framework.data.datasource.game.GetMatchDetailsRemoteDataSource
import com.dravabex.game_framework.domain.models.game.Match

internal class GetMatchDetailsRepository<B, M>(
        private val getMatchDetailsRemoteDataSource: GetMatchDetailsRemoteDataSource<B, M>,
        private val getMatchDetailsLocalDataSource: GetMatchDetailsLocalDataSource<B, M>
) : (String, (Match<B, M>, String?) -> Unit) -> Unit {
    override fun invoke(matchId: String, dispatch: (Match<B, M>, String?) -> Unit) {
        // An id beginning with "local_", such as "local_42", goes to the local source; every other
        // id goes remote.
        if (matchId.startsWith("local_")) getMatchDetailsLocalDataSource(matchId, dispatch)
        else getMatchDetailsRemoteDataSource(matchId, dispatch)
    }
}
