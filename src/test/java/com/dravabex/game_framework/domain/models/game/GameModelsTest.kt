/*
 * Pure checks of Match and Player helpers: free seats, the current player at the turn index,
 * three-letter initials, the "local_" id prefix, and where a player's color comes from.
 */
package com.dravabex.game_framework.domain.models.game

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class GameModelsTest {

    /**
     * Always two players, so playersNumber alone decides whether a seat is free.
     */
    private fun match(matchId: String = "m1", playersNumber: Int = 2, currentPlayer: Int = 0, colors: MutableList<Int>? = null) =
        Match<String, String>(
            "wotd", matchId, playersNumber, currentPlayer, mutableListOf(Player("a"), Player("b")), "board",
            validMoves = mutableListOf(), status = Status.MY_TURN, result = mutableListOf(), colors = colors
        )

    @Test
    fun joinableWhileSeatsAreFree() {
        // Three seats with two players leaves a seat free. Two seats with two players leaves none.
        assertTrue(match(playersNumber = 3).canBeJoined())
        assertFalse(match(playersNumber = 2).canBeJoined())
    }

    @Test
    fun currentPlayerIsTheOneAtTheTurnIndexOrNone() {
        assertEquals("b", match(currentPlayer = 1).getCurrentPlayer()?.playerId)
        // Index 2 is past the two players, so the result is null, not an error.
        assertNull(match(currentPlayer = 2).getCurrentPlayer())
    }

    @Test
    fun initialsTakeTheFirstLetterOfUpToThreeWords() {
        // Each missing word gives "_". The double space makes an empty middle word, so "Ada
        // Lovelace" gives "A_L".
        assertEquals("AL_", Player(name = "Ada Lovelace").getInitials())
        assertEquals("A_L", Player(name = "Ada  Lovelace").getInitials())
        // Only the first three words count, and the fourth is ignored.
        assertEquals("ABC", Player(name = "Ann Bea Cid Dan").getInitials())
        assertEquals("___", Player(name = "").getInitials())
    }

    @Test
    fun onlyLocalPrefixedIdsAreLocal() {
        assertTrue(match("local_match").isLocal())
        // The id must start with the prefix. Containing it elsewhere is not enough.
        assertFalse(match("m1_local_").isLocal())
    }

    @Test
    fun playerColorComesFromColorsElseMinusOneElseThePosition() {
        // Colors [4, 2]: index 1 gives 2 and index 2 is past the list, so -1. With no colors list,
        // index 3 gives 3.
        val colored = match(colors = mutableListOf(4, 2))
        assertEquals(2, colored.getPlayerColorAt(1))
        assertEquals(-1, colored.getPlayerColorAt(2))
        assertEquals(3, match().getPlayerColorAt(3))
    }
}
