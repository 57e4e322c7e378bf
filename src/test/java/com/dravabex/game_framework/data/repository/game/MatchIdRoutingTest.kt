/*
 * Routes match ids between the local game and the server. Every server function answers match m1
 * with next id m2. Creating a match with only local or bot players, and any call on "local_match",
 * must stay local. Those calls produce "local_match" with no next id. Ids from the server go to
 * the server. The sent log must end up with one call per server function, in call order.
 */
package com.dravabex.game_framework.data.repository.game

import com.dravabex.game_framework.data.model.game.MatchResponse
import com.dravabex.game_framework.domain.usecases.game.CreateMatchUseCase
import com.dravabex.game_framework.domain.usecases.game.GetMatchDetailsUseCase
import com.dravabex.game_framework.domain.usecases.game.MakeAMoveUseCase
import com.dravabex.game_framework.domain.usecases.game.RematchUseCase
import com.dravabex.wayofthedragon.AppTestBase
import com.dravabex.wayofthedragon.domain.game.models.Board
import com.dravabex.wayofthedragon.domain.game.models.Move
import com.dravabex.wayofthedragon.domain.game.models.MoveType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.java.KoinJavaComponent.getKoin

class MatchIdRoutingTest : AppTestBase() {

    @Test
    fun localIdsStayWithTheLocalGameAndOthersGoToTheServer() {
        val koin = getKoin()
        // One canned reply serves all four functions: match m1 with next id m2.
        listOf("createMatch", "getMatch", "move", "rematch").forEach { answer(it) { json(MatchResponse(onlineMatch("m1"), "m2")) } }
        val got = mutableListOf<String>()
        // Each call is followed by idle(), so its callback runs before the next call and got keeps
        // call order.
        fun record(call: () -> Unit) { call(); idle() }

        val create = koin.get<CreateMatchUseCase<Board, Move>>()
        // Real user ids go to the server, which returns m1.
        record { create(2, listOf("uid-1", "uid-2"), mapOf("advanced" to "true")) { got += it.matchId } }
        // A bot-only match and a local_player-plus-bot match both stay local, so no server call is
        // made for them.
        record { create(2, listOf("bot_1", "bot_2"), emptyMap()) { got += it.matchId } }
        record { create(2, listOf("local_player", "bot_1"), emptyMap()) { got += it.matchId } }

        val details = koin.get<GetMatchDetailsUseCase<Board, Move>>()
        // Local details have no next match, so next prints as null.
        record { details("local_match") { m, next -> got += "${m.matchId} $next" } }
        record { details("m1") { m, next -> got += "${m.matchId} $next" } }

        val move = koin.get<MakeAMoveUseCase<Board, Move>>()
        record { move(Move(MoveType.INIT_ROLL), "local_match") { m, next -> got += "${m.matchId} $next" } }
        record { move(Move(MoveType.INIT_ROLL), "m1") { m, next -> got += "${m.matchId} $next" } }

        val rematch = koin.get<RematchUseCase<Board, Move>>()
        record { rematch("local_match") { got += it!!.matchId } }
        record { rematch("m1") { got += it!!.matchId } }

        // Nine results, one per recorded call, in the order the calls were made.
        assertEquals(
            listOf("m1", "local_match", "local_match", "local_match null", "m1 m2", "local_match null", "m1 m2", "local_match", "m1"),
            got
        )
        assertEquals(listOf("createMatch", "getMatch", "move", "rematch"), sent.map { it.first })
        val data = sent.map { it.second as Map<*, *> }
        // The first sent call is createMatch, carrying the player ids and the extra parameters
        // unchanged.
        assertEquals(listOf("uid-1", "uid-2"), data[0]["playerIds"])
        assertEquals(mapOf("advanced" to "true"), data[0]["parameters"])
        // getMatch, move and rematch each send only m1. No local id ever reaches the server.
        assertEquals(listOf("m1", "m1", "m1"), data.drop(1).map { it["matchId"] })
    }
}
