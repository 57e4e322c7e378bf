/*
 * Robolectric tests that drive MatchActivity through its visible controls: they open it, tap
 * buttons, dice and board cells, and then check what the views show and what requests reach the
 * server functions. open goes through the page registered in Koin as "MatchPage", so each activity
 * starts from the intent that page really builds. Server replies are registered with answer,
 * mostly through serve and replyToMoves, and every test registers them before calling open,
 * because the activity asks for its match with getMatch while it starts. Requests sent are read
 * back in order from sent. Time moves only when the tests advance the main looper, through idle
 * and later.
 */
package com.dravabex.wayofthedragon.presentation.game

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dravabex.game_framework.data.services.firebase.messaging.NotificationManager
import com.dravabex.game_framework.data.storage.SharedPreferencesController
import com.dravabex.game_framework.domain.models.game.LocalGame
import com.dravabex.game_framework.domain.models.game.Match
import com.dravabex.game_framework.domain.models.game.Result
import com.dravabex.game_framework.domain.models.game.Status
import com.dravabex.game_framework.domain.models.user.User
import com.dravabex.game_framework.domain.navigation.Page
import com.dravabex.game_framework.domain.usecases.game.CreateMatchUseCase
import com.dravabex.game_framework.domain.usecases.game.CreateNotificationIdUseCase
import com.dravabex.wayofthedragon.AppTestBase
import com.dravabex.wayofthedragon.R
import com.dravabex.wayofthedragon.domain.game.models.Board
import com.dravabex.wayofthedragon.domain.game.models.Move
import com.dravabex.wayofthedragon.domain.game.models.MoveType
import com.dravabex.wayofthedragon.domain.game.models.Movement
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent.getKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

class MatchActivityTest : AppTestBase() {

    /**
     * Navigating records a started activity instead of launching it, so that recorded intent is
     * taken from the shadow application and used to build MatchActivity. setup() runs create,
     * start and resume, and idle() runs afterwards so that work queued during start-up is finished
     * before the test reads any view.
     */
    private fun open(matchId: String): MatchActivity {
        getKoin().get<Page<String>>(named("MatchPage")).navigate(matchId)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        return Robolectric.buildActivity(MatchActivity::class.java, intent).setup().get().also { idle() }
    }

    /**
     * The use case hands the match to a callback, and the !! expects that callback to run before
     * invoke returns; otherwise created is still null and the call throws NullPointerException.
     * The player count is the number of names, for example 4 for the local player and three bots.
     */
    private fun localMatch(vararg players: String): Match<Board, Move> {
        var created: Match<Board, Move>? = null
        getKoin().get<CreateMatchUseCase<Board, Move>>().invoke(players.size, players.toList(), emptyMap()) { created = it }
        return created!!
    }

    /**
     * Takes the first match of the "LocalGame" store. This throws if the list is null or empty, so
     * a local match must exist before this is called.
     */
    private fun shown() = getKoin().get<LocalGame<Board, Move>>(named("LocalGame")).getMatches()!![0]

    /**
     * Looks up the id by its resource name at run time, so ids built from numbers such as
     * "column2" or "die4" can be found. An unknown name gives id 0, findViewById returns null, and
     * the non-null return type then fails with NullPointerException right here.
     */
    private fun View.byName(name: String): View = findViewById(resources.getIdentifier(name, "id", context.packageName))

    private fun MatchActivity.byName(name: String) = window.decorView.byName(name)

    /**
     * Board positions count from 1 but the cell views count from 0, so column 1 at position 3 is
     * "cell2" inside "column1", and position 12 is "cell11".
     */
    private fun MatchActivity.cell(column: Int, position: Int) = byName("column$column").byName("cell${position - 1}") as BoardCellView

    /**
     * Reads all five dice, die0 to die4, in order.
     */
    private fun dice(a: MatchActivity) = (0..4).map { (a.byName("die$it") as DieView).dieValue }

    /**
     * Moves the paused main looper's clock forward by ms and runs every task that falls due in
     * that time, such as the delayed bot turn.
     */
    private fun later(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Each getMatch is answered with the listed match whose id equals the requested matchId,
     * together with its paired nextMatchId, which may be null. first throws NoSuchElementException
     * for an id that is not listed, so every match the activity asks for must be served.
     */
    private fun serve(vararg matches: Pair<Match<Board, Move>, String?>) = answer("getMatch") { data ->
        matches.first { it.first.matchId == (data as Map<*, *>)["matchId"] }.let { json(mapOf("match" to it.first, "nextMatchId" to it.second)) }
    }

    /**
     * Move calls are answered in sending order. With replyToMoves(x, y), the first move gets x,
     * the second gets y, and a third makes removeFirst throw NoSuchElementException.
     */
    private fun replyToMoves(vararg matches: Match<Board, Move>) {
        val replies = ArrayDeque(matches.toList())
        answer("move") { json(mapOf("match" to replies.removeFirst())) }
    }

    /**
     * Payloads of the move requests, in the order they were sent.
     */
    private fun sentMoves() = sent.filter { it.first == "move" }.map { it.second as Map<*, *> }

    /**
     * One flag per id, in the order the ids are given.
     */
    private fun MatchActivity.visible(vararg ids: Int) = ids.map { findViewById<View>(it).visibility == View.VISIBLE }

    /**
     * Cast to AlertDialog, so this fails if the latest dialog is of another kind, such as the
     * colour sheet.
     */
    private fun resultsDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * Removing the second player leaves uid-2 alone. uid-1, the user named by the signIn replies,
     * is then not a player, which is the case where the tests expect the join button to show.
     */
    private fun joinable(matchId: String) = onlineMatch(matchId, Status.THEIR_TURN, listOf("uid-2", "uid-1")).also { it.players.removeAt(1) }

    @Test
    fun localMatchIsPlayedWithBotsToTheResultsAndRematch() {
        val a = open(localMatch("local_player", "bot_1", "bot_2", "bot_3").matchId)
        val roll = a.findViewById<Button>(R.id.rollButton)
        // The bot's delay is checked only once, on the first bot turn. humanMovedAt holds the
        // uptime of the last human action so that the delay can be measured from it.
        var botWaited = false
        var humanMovedAt = 0L
        while (shown().status != Status.FINISHED) {
            val m = shown()
            if (m.status == Status.BOT_TURN) {
                if (!botWaited) {
                    // Advances the clock to 999 ms after the human's action, where the bot must
                    // not have rolled yet, and then 1000 ms further, where it must have rolled.
                    // For example, with the action at 5000 and the clock now at 5010, the test
                    // idles 989 ms to 5999 and sees no dice, then idles to 6999 and sees them.
                    later(humanMovedAt + 999 - SystemClock.uptimeMillis()); assertNull(m.board.dice)
                    later(1000); assertNotNull(m.board.dice); botWaited = true
                } else later(1000)
                continue
            }
            // While the board has no dice, all five DieViews must show -1.
            assertEquals(m.board.dice ?: List(5) { -1 }, dice(a))
            val advance = m.validMoves.firstOrNull { it.type == MoveType.ADVANCE || it.type == MoveType.ADVANCE_ALL }
            humanMovedAt = SystemClock.uptimeMillis()
            when {
                m.board.turnPhase == 0 -> { assertTrue(roll.isEnabled); roll.performClick() }
                // Taps the target cell of the first movement of the first advance that is offered.
                advance != null -> advance.movements[0].let { a.cell(it.column, it.to).performClick() }
                // A reroll: the roll button stays disabled until a die is picked. After die 0 is
                // tapped and the roll is made, dice 1 to 4 must keep their values, so only the
                // tapped die is rolled again.
                m.validMoves.any { it.type == MoveType.ROLL } -> {
                    assertFalse(roll.isEnabled)
                    a.byName("die0").byName("dieButton").performClick()
                    assertTrue(roll.isEnabled)
                    val before = dice(a)
                    roll.performClick(); idle()
                    assertEquals(before.drop(1), dice(a).drop(1))
                }
                else -> roll.performClick()
            }
            idle()
        }
        val m = shown()
        (0..3).forEach {
            // Each player's label is the points plural resource, given the score both as the
            // quantity and as the format argument.
            assertEquals(a.resources.getQuantityString(R.plurals.points, m.points[it], m.points[it]), (a.byName("playerPointsView$it").byName("pointsView") as TextView).text)
        }
        assertTrue(resultsDialog().isShowing)
        // The positive button starts a rematch. It must bring in a new match object with four zero
        // scores and all 5 columns of 12 cells empty.
        resultsDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); idle()
        assertNotSame(m, shown())
        assertEquals(listOf(0, 0, 0, 0), shown().points)
        assertTrue((0..4).all { column -> (1..12).all { a.cell(column, it).playerInfo == null } })
    }

    @Test
    fun onlineMoveGoesToTheServerAndTheFinishedMatchAsksForARematch() {
        // A notification is shown for m1 before the activity opens, so that the test can check
        // opening m1 cancels it.
        val notificationId = getKoin().get<CreateNotificationIdUseCase>().invoke("m1")
        getKoin().get<NotificationManager>().showNotification(content = "Your turn", notificationId = notificationId, intentToLaunch = Intent())
        val finished = onlineMatch("m1", Status.FINISHED).apply { result = mutableListOf(Result(1, 1, 3, 1), Result(2, 0, 0, 0)) }
        serve(onlineMatch("m1", validMoves = listOf(Move(MoveType.INIT_ROLL))) to null)
        // The move reply is already finished and names m2 as the next match, so the next-match
        // button must show while the home button stays hidden.
        answer("move") { json(mapOf("match" to finished, "nextMatchId" to "m2")) }
        answer("rematch") { json(mapOf("match" to onlineMatch("m3"))) }
        val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager::class.java))
        assertNotNull(notifications.getNotification(notificationId))
        val a = open("m1")
        assertNull(notifications.getNotification(notificationId))

        a.findViewById<Button>(R.id.rollButton).performClick(); idle()
        assertEquals("m1", sentMoves().single()["matchId"])
        assertEquals("init_roll", (sentMoves().single()["move"] as Map<*, *>)["type"])
        assertEquals(listOf(true, false), a.visible(R.id.nextMatchButton, R.id.homeButton))
        assertEquals(a.getString(R.string.finished_match), a.findViewById<TextView>(R.id.actionInfo).text)

        // The rematch request carries the finished match's id, m1, and the activity's intent
        // switches to m3, the match that the rematch reply returns.
        resultsDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); idle()
        assertEquals("m1", (sent.last { it.first == "rematch" }.second as Map<*, *>)["matchId"])
        assertEquals("m3", a.intent.getStringExtra("matchId"))
    }

    @Test
    fun joinButtonJoinsAtOnceWhenSignedInElseAfterSigningIn() {
        serve(joinable("m1") to null, joinable("m2") to null)
        answer("joinMatch") { data -> json(mapOf("match" to onlineMatch((data as Map<*, *>)["matchId"] as String, Status.THEIR_TURN, listOf("uid-2", "uid-1")))) }
        answer("signIn") { json(mapOf("user" to User(uid = "uid-1", name = "Ann"))) }
        val a = open("m1")
        assertEquals(listOf(true, false), a.visible(R.id.joinMatchButton, R.id.nextMatchButton))
        // No user is signed in yet, so the tap must start sign-in for a result with request code
        // 20000 and must not send joinMatch.
        a.findViewById<View>(R.id.joinMatchButton).performClick(); idle()
        val signInRequest = shadowOf(a).nextStartedActivityForResult
        assertEquals(20000, signInRequest.requestCode)
        assertTrue(sent.none { it.first == "joinMatch" })
        signIn()
        // The sign-in result is delivered by hand. Only then are signIn and joinMatch sent, in
        // that order, and the join button hides.
        shadowOf(a).receiveResult(signInRequest.intent, Activity.RESULT_OK, null); idle()
        // The getMatch calls are filtered out because the activity sends them on its own while it
        // opens.
        assertEquals(listOf("signIn", "joinMatch"), sent.map { it.first }.filter { it != "getMatch" })
        assertEquals(listOf(false), a.visible(R.id.joinMatchButton))

        // The user is now signed in, so a second activity joins m2 on the first tap, and joinMatch
        // is the last request sent.
        val b = open("m2")
        b.findViewById<View>(R.id.joinMatchButton).performClick(); idle()
        assertEquals("m2", (sent.last().second as Map<*, *>)["matchId"])
        assertEquals("joinMatch", sent.last().first)
    }

    @Test
    fun shareButtonOpensTheChooserWithTheMatchDynamicLink() {
        serve(onlineMatch("m1") to null)
        val a = open("m1")
        a.findViewById<View>(R.id.shareJoinMatchButton).performClick(); idle()
        val chooser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // The link is the first run of non-space characters that contains "?link=". Its link
        // parameter must be the app's deep link for m1, built from the scheme, URL and path prefix
        // strings.
        val link = Regex("\\S+\\?link=\\S+").find(text)!!.value
        assertEquals(a.getString(R.string.share_the_app_message, link), text)
        val deeplink = a.getString(R.string.deeplink_scheme) + "://" + a.getString(R.string.deeplink_url) + a.getString(R.string.deeplink_path_prefix) + "?matchId=m1"
        assertEquals(deeplink, Uri.parse(link).getQueryParameter("link"))
    }

    @Test
    fun specialPowersShowMagicMovesPickAColourAndPlayTheRewardedAd() {
        val board = Board(1, 1, 2, listOf(0, 1, 1, 2, 3), listOf(List(5) { 0 }, List(5) { 0 }), listOf(0, 1), listOf(true, true), true)
        val magic = Move(MoveType.ADVANCE, listOf(Movement(1, 0, 3)), magic = true)
        serve(onlineMatch("m1", board = board, validMoves = listOf(Move(MoveType.ADVANCE, listOf(Movement(0, 0, 1))), magic)) to null)
        val adOffered = onlineMatch("m1", board = board, validMoves = listOf(Move(MoveType.REWARDED_AD, adUnit = "ad-1")))
        replyToMoves(
            onlineMatch("m1", board = board, validMoves = listOf(Move(MoveType.CHOOSE_COLOR, color = 2), Move(MoveType.CHOOSE_COLOR, color = 3))),
            adOffered,
            onlineMatch("m1", Status.THEIR_TURN, board = board)
        )
        val a = open("m1")
        // The normal move targets column 0 at position 1 and the magic move targets column 1 at
        // position 3. Before magic is turned on, only the normal move's cell is marked.
        assertEquals(listOf(true, false), listOf(a.cell(0, 1).move != null, a.cell(1, 3).move != null))
        a.findViewById<Button>(R.id.magicButton).performClick()
        assertEquals(listOf(false, true), listOf(a.cell(0, 1).move != null, a.cell(1, 3).move != null))
        assertEquals(a.getString(R.string.disable_magic), a.findViewById<Button>(R.id.magicButton).text)

        a.findViewById<View>(R.id.specialPowerHelp).performClick()
        // Help opens the colour sheet with the magic info title. The same sheet object is checked
        // again later, when it is used as the colour picker.
        val sheet = ShadowDialog.getLatestDialog() as PickPlayerColorBottomSheetDialog
        assertEquals(a.getString(R.string.magic_info_title), sheet.findViewById<TextView>(R.id.pickMagicTitle)!!.text)
        // Laid out at a phone's size, each colour is as high as its own row, and so is a shown mask.
        val rowsFit = {
            val items = (0..4).map { sheet.window!!.decorView.byName("pickPlayerColorItemView$it") }
            (items[0].parent as View).run { measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2200, View.MeasureSpec.AT_MOST)); layout(0, 0, 1080, measuredHeight) }
            items.all { item -> item.byName("colorRow").height.let { it > 0 && it == item.height && item.byName("disabledMask").run { visibility == View.GONE || height == it } } }
        }
        assertTrue(rowsFit())
        sheet.dismiss()

        // Tapping the magic cell and then pressing roll sends the advance with magic set. The
        // first reply offers colours 2 and 3 only.
        a.cell(1, 3).performClick(); idle()
        a.findViewById<Button>(R.id.rollButton).performClick()
        assertEquals(a.getString(R.string.magic_selector_title), sheet.findViewById<TextView>(R.id.pickMagicTitle)!!.text)
        // Item 1's colour is not among those offered, so its mask shows. Tapping it sends nothing,
        // while tapping item 2 sends chooseColor with colour 2.
        assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.pickPlayerColorItemView1)!!.byName("disabledMask").visibility)
        assertTrue(rowsFit())
        sheet.findViewById<View>(R.id.pickPlayerColorItemView1)!!.performClick(); idle()
        sheet.findViewById<View>(R.id.pickPlayerColorItemView2)!!.performClick()
        // The ad dialog cancelled while the ad loads: the loaded ad is not shown.
        while (ShadowDialog.getLatestDialog() === sheet) shadowOf(Looper.getMainLooper()).runOneTask()
        ShadowDialog.getLatestDialog().cancel(); idle()
        // Only the advance and the colour choice have been sent, so cancelling kept the rewarded
        // move from being sent.
        assertEquals(2, sentMoves().size)
        // Setting the ad-offering match again offers the ad once more, and this time the rewarded
        // move is sent, which makes three moves.
        a.findViewById<DiceAndRollView>(R.id.diceAndRoll).setMatch(adOffered); idle()
        assertFalse(sheet.isShowing)
        val moves = sentMoves().map { it["move"] as Map<*, *> }
        assertEquals(listOf("advance" to true, "chooseColor" to false, "rewardedAd" to false), moves.map { it["type"] to it["magic"] })
        assertEquals(2, moves[1]["color"])
    }

    @Test
    fun interstitialShowsAtTheCappedNumberOfFinishedMatchesThenTheCountResets() {
        val preferences = getKoin().get<SharedPreferencesController>()
        val rolling = listOf(Move(MoveType.INIT_ROLL))
        serve(onlineMatch("m0", validMoves = rolling) to null)
        // The first move reply keeps m0 rolling. The next eight replies are finished matches m0 to
        // m7, one for each later roll, and each rematch reply brings m1, m2 and so on, ready to
        // roll again.
        replyToMoves(onlineMatch("m0", validMoves = rolling), *Array(8) { onlineMatch("m$it", Status.FINISHED) })
        var rematches = 0
        answer("rematch") { json(mapOf("match" to onlineMatch("m${++rematches}", validMoves = rolling))) }
        val a = open("m0")
        val roll = a.findViewById<Button>(R.id.rollButton)
        roll.performClick(); idle()
        // A roll that does not finish the match leaves the counter at 0.
        assertEquals(0, preferences.getIntValue("ads_frequency_capping_key"))
        val finishMatch = {
            roll.performClick(); idle()
            resultsDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); idle()
            preferences.getIntValue("ads_frequency_capping_key")
        }
        // remote config default after_match_frequency_cap = 3; the count resets when the ad shows
        assertEquals(listOf(1, 2, 0, 1, 2, 0), List(6) { finishMatch() })
        // With the cap set to 1, every finish reaches the cap, the ad shows and the counter
        // resets, so it reads 0 each time.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf<String, Any>("after_match_frequency_cap" to 1))
        assertEquals(listOf(0, 0), List(2) { finishMatch() })
        // One first roll plus 6 and then 2 finishing rolls make 9 moves, which uses up all 9 move
        // replies.
        assertEquals(9, sentMoves().size)
    }

    @Test
    fun joinNextAndHomeButtonsFollowTheMatchAndItsUpdates() {
        val buttons = intArrayOf(R.id.joinMatchButton, R.id.nextMatchButton, R.id.homeButton, R.id.shareJoinMatchButton)
        serve(onlineMatch("m1", Status.THEIR_TURN) to null, onlineMatch("m2", Status.THEIR_TURN) to "m9",
            onlineMatch("m3") to null, joinable("m4") to "m9", onlineMatch("m5") to null)
        // A local match shows none of the four buttons. The next three online matches show, in
        // turn: next and share (their turn, next m9); share only; and join and share (joinable,
        // next m9).
        assertEquals(listOf(false, false, false, false), open(localMatch("local_player", "bot_1").matchId).visible(*buttons))
        assertEquals(listOf(false, true, false, true), open("m2").visible(*buttons))
        assertEquals(listOf(false, false, false, true), open("m3").visible(*buttons))
        assertEquals(listOf(true, false, false, true), open("m4").visible(*buttons))
        val a = open("m1")
        assertEquals(listOf(false, false, true, true), a.visible(*buttons))

        // Sends the local "matchUpdated" broadcast that the activity listens for. While m1 is
        // their turn, the next-match button appears only once the updated match m5 becomes my
        // turn.
        val updated = { id: String, status: String -> LocalBroadcastManager.getInstance(a).sendBroadcast(Intent("matchUpdated").putExtra("matchId", id).putExtra("status", status)); idle() }
        updated("m5", "their_turn")
        assertEquals(listOf(false, true), a.visible(R.id.nextMatchButton, R.id.homeButton))
        updated("m5", "my_turn")
        assertEquals(listOf(true, false), a.visible(R.id.nextMatchButton, R.id.homeButton))
        a.findViewById<View>(R.id.nextMatchButton).performClick(); idle()
        // Following the next-match button, the last request names m5 and the activity's intent now
        // carries m5.
        assertEquals("m5", (sent.last().second as Map<*, *>)["matchId"])
        assertEquals("m5", a.intent.getStringExtra("matchId"))

        val home = open("m1")
        home.findViewById<View>(R.id.homeButton).performClick()
        assertTrue(home.isFinishing)
    }

    @Test
    fun diceRollAndMagicButtonsAreEnabledOnlyWhenTheTurnAllowsThem() {
        serve(onlineMatch("m1") to null)
        val a = open("m1")
        val view = a.findViewById<DiceAndRollView>(R.id.diceAndRoll)
        val roll = a.findViewById<Button>(R.id.rollButton)
        val magicButton = a.findViewById<Button>(R.id.magicButton)
        val die = a.findViewById<DieView>(R.id.die2)
        val dice = listOf(0, 1, 2, 3, 5)
        // Returns five flags: roll visible, roll enabled, die 2 enabled, magic visible and magic
        // enabled. Passing magics at all also sets the board's last argument to true.
        fun show(status: Status, vararg moves: Move, magics: List<Boolean>? = null): List<Any> {
            val board = Board(1, 1, 2, dice, listOf(List(5) { 0 }, List(5) { 0 }), listOf(0, 1), magics ?: emptyList(), magics != null)
            view.setMatch(onlineMatch("m1", status, board = board, validMoves = moves.toList()))
            return listOf(roll.visibility == View.VISIBLE, roll.isEnabled, die.isEnabled, magicButton.visibility == View.VISIBLE, magicButton.isEnabled)
        }
        val advance = Move(MoveType.ADVANCE, listOf(Movement(0, 0, 1)))
        val magic = Move(MoveType.ADVANCE, listOf(Movement(1, 0, 1)), magic = true)

        // On their turn everything is hidden or disabled, even though ROLL and an advance are
        // listed.
        assertEquals(listOf(false, false, false, false, false), show(Status.THEIR_TURN, Move(MoveType.ROLL), advance))
        assertEquals(a.resources.getQuantityString(R.plurals.player_turn, 2, "Player uid-1", 2), a.findViewById<TextView>(R.id.actionInfo).text)
        assertEquals(listOf(true, true, false, false, false), show(Status.MY_TURN, Move(MoveType.INIT_ROLL)))
        // When a reroll is offered, the dice are enabled but roll stays disabled. Tapping a die
        // enables roll, and tapping it again disables roll once more.
        assertEquals(listOf(true, false, true, false, false), show(Status.MY_TURN, Move(MoveType.ROLL), advance))
        assertEquals(dice, dice(a))
        die.byName("dieButton").performClick()
        assertTrue(roll.isEnabled)
        die.byName("dieButton").performClick()
        assertFalse(roll.isEnabled)

        assertEquals(listOf(true, true), show(Status.MY_TURN, advance, magic, magics = listOf(true, true)).drop(3))
        // With the first magic flag false, the button shows but stays disabled and reads
        // used_magic.
        assertEquals(listOf(true, false), show(Status.MY_TURN, advance, magic, magics = listOf(false, true)).drop(3))
        assertEquals(a.getString(R.string.used_magic), magicButton.text)
        // With the flags set but no magic move offered, the button shows disabled and reads
        // not_available_magic. With no flags at all, the button and its help are hidden.
        assertEquals(listOf(true, false), show(Status.MY_TURN, advance, magics = listOf(true, true)).drop(3))
        assertEquals(a.getString(R.string.not_available_magic), magicButton.text)
        assertEquals(listOf(false, false), show(Status.MY_TURN, advance).drop(3))
        assertEquals(View.GONE, a.findViewById<View>(R.id.specialPowerHelp).visibility)
    }

    @Test
    fun boardMarksAdvanceAllInEachColumnAndSendsTheDragonSwapOfTheTwoTappedCells() {
        val board = Board(1, 1, 2, listOf(5, 5, 5, 5, 0), listOf(listOf(3, 0, 0, 0, 0), listOf(5, 0, 0, 0, 0)), listOf(0, 1))
        val advanceAll = Move(MoveType.ADVANCE_ALL, listOf(Movement(1, 0, 1), Movement(2, 0, 1)), repeat = true)
        serve(onlineMatch("m1", board = board, validMoves = listOf(advanceAll, Move(MoveType.DRAGON, listOf(Movement(0, 0, 0)), repeat = true))) to null)
        replyToMoves(onlineMatch("m1", Status.THEIR_TURN, board = board))
        val a = open("m1")
        // ADVANCE_ALL is marked at position 1 in each column its movements name (columns 1 and 2),
        // while column 3 is left unmarked.
        assertEquals(listOf(advanceAll, advanceAll, null), (1..3).map { a.cell(it, 1).move })
        // The two taps on 3 cancel each other, so the swap that is sent, the only move sent, is
        // from 5 to 3 in column 0.
        listOf(3, 3, 5, 3).forEach { a.cell(0, it).performClick() }
        idle()
        val move = sentMoves().single()["move"] as Map<*, *>
        assertEquals("dragon", move["type"])
        assertEquals(listOf(mapOf("column" to 0, "from" to 5, "to" to 3)), move["movements"])
    }
}
