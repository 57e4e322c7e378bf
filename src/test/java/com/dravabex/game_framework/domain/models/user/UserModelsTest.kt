/*
 * User helpers: in-place copying and clearing, and finding a user among a match's players by uid.
 */
package com.dravabex.game_framework.domain.models.user

import com.dravabex.game_framework.domain.models.game.Match
import com.dravabex.game_framework.domain.models.game.Player
import com.dravabex.game_framework.domain.models.game.Status
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class UserModelsTest {

    /**
     * uid-1 sits at both index 1 and index 2, so getIndex must return the first match.
     */
    private val match = Match<String, String>(
        "wotd", "m1", 3, 0, mutableListOf(Player("uid-2"), Player("uid-1"), Player("uid-1")), "board",
        validMoves = mutableListOf(), status = Status.MY_TURN, result = mutableListOf(), colors = null
    )

    @Test
    fun fillWithCopiesEveryFieldInPlaceAndClearEmptiesThem() {
        val user = User()
        val remote = User("wotd", "uid-1", "yes", "Ann", "pic")
        // The fields are copied into the existing object, which then equals the source.
        user.fillWith(remote)
        assertEquals(remote, user)
        // Clearing restores every field to the defaults of a fresh User().
        user.clear()
        assertEquals(User(), user)
    }

    @Test
    fun userIsFoundInAMatchByUid() {
        assertTrue(User(uid = "uid-1").isInMatch(match))
        assertFalse(User(uid = "uid-3").isInMatch(match))
        assertEquals(1, User(uid = "uid-1").getIndex(match))
        // A uid not in the match gives -1.
        assertEquals(-1, User(uid = "uid-3").getIndex(match))
    }
}
