/*
 * Routes each named server callable to a lambda of the current test through the shared
 * FirebaseFunctions instance, logging each call's data before replying. It also gives tests
 * helpers to drain the main looper, build JSON replies and build online matches. The names that
 * get a handler are remembered so resetApp can remove those handlers, which keeps one test's
 * replies from answering the next test.
 */
package com.dravabex.wayofthedragon

import android.os.Looper
import com.dravabex.game_framework.domain.models.game.Match
import com.dravabex.game_framework.domain.models.game.Player
import com.dravabex.game_framework.domain.models.game.Status
import com.dravabex.wayofthedragon.domain.game.models.Board
import com.dravabex.wayofthedragon.domain.game.models.Move
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.functions.FirebaseFunctions
import com.google.gson.Gson
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.junit.After
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Each test gets a new WayOfTheDragonApplication from Robolectric (which starts Koin); this stops
 * Koin after it and resets the stand-ins of the sign-in service and the game's server.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    /**
     * May hold a name more than once; it is read only to clear handlers.
     */
    private val answered = mutableListOf<String>()
    /** The data each callable was sent, in order. */
    protected val sent = mutableListOf<Pair<String, Any?>>()

    /** The game's server answers the callable [name] with what [reply] makes of the data sent. */
    protected fun answer(name: String, reply: (Any?) -> Any?) {
        answered += name
        // The call is logged before reply runs, so it appears in sent even if reply throws.
        FirebaseFunctions.getInstance().setHandler(name) { data -> sent += name to data; reply(data) }
    }

    protected fun signIn() = FirebaseAuth.getInstance().signIn()

    /**
     * Runs the tasks queued on the main looper. Work on other threads is not waited for, which is
     * why tests poll.
     */
    protected fun idle() = shadowOf(Looper.getMainLooper()).idle()

    protected fun json(value: Any): String = Gson().toJson(value)

    /** An online match of the game between the signed-in user (uid-1) and others. */
    protected fun onlineMatch(
        matchId: String,
        status: Status = Status.MY_TURN,
        playerIds: List<String> = listOf("uid-1", "uid-2"),
        board: Board = Board(players = playerIds.map { List(5) { 0 } }, colors = List(playerIds.size) { it }),
        validMoves: List<Move> = emptyList()
    ) = Match(
        gameId = "wotd", matchId = matchId, playersNumber = playerIds.size, currentPlayer = 0,
        players = playerIds.map { Player(it, "Player $it") }.toMutableList(), board = board,
        points = playerIds.map { 0 }, validMoves = validMoves.toMutableList(), status = status,
        result = mutableListOf(), colors = MutableList(playerIds.size) { it }
    )

    @After
    fun resetApp() {
        // Koin's context is global, and starting a second one while another runs fails, so it must
        // be stopped before the next test's application starts it.
        stopKoin()
        FirebaseAuth.getInstance().signOut()
        answered.forEach { FirebaseFunctions.getInstance().setHandler(it, null) }
        // Its instance is static: the screens a test leaves open would take the next test's broadcasts.
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
    }
}
