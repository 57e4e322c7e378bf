/*
 * Checks that the match-history data source asks the server for one match at a given turn. The
 * request must carry the game id, match id and turn number. The callback must receive the returned
 * match together with the next match id.
 */
package com.dravabex.game_framework.data.datasource.game

import com.dravabex.game_framework.domain.models.game.Match
import com.dravabex.wayofthedragon.AppTestBase
import com.dravabex.wayofthedragon.domain.game.models.Board
import com.dravabex.wayofthedragon.domain.game.models.Move
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.java.KoinJavaComponent.getKoin

class GetMatchHistoryRemoteDataSourceTest : AppTestBase() {

    @Test
    fun returnsTheMatchTheServerSendsForATurn() {
        // The turn is set to 3 so the returned match differs from a plain online match.
        val asOfTurn3 = onlineMatch("m1").let { it.copy(board = it.board.copy(turnNumber = 3)) }
        answer("getMatchHistory") { json(mapOf("match" to asOfTurn3, "nextMatchId" to "m2")) }
        var got: Pair<Match<Board, Move>, String>? = null
        // The callback stores the match and the next id as a pair, for the assertion below.
        getKoin().get<GetMatchHistoryRemoteDataSource<Board, Move>>().invoke("m1", 3) { match, next -> got = match to next }
        // The answer is delivered asynchronously, so pending work is run before asserting.
        idle()
        // Exactly one call must be sent, with these three fields.
        assertEquals(mapOf("gameId" to "wotd", "matchId" to "m1", "turnNumber" to 3), sent.single().second)
        assertEquals(asOfTurn3 to "m2", got)
    }
}
