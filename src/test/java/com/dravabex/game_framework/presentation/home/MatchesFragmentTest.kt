/*
 * Drives the home activity under Robolectric against scripted server callables and a Firebase user
 * who is either signed in or signed out. It checks the match list, sign-in and sign-out, the
 * create-match speed-dial actions and their dialogs, launch intents that carry a match id, and the
 * order in which opponents are offered. Callable replies must be registered with answer before the
 * activity starts, because the first fetch runs during startup. Checks of an opened match read the
 * next queued started activity, so a test sees its matches opened one at a time, in order.
 */
package com.dravabex.game_framework.presentation.home

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.dravabex.game_framework.data.model.game.MatchResponse
import com.dravabex.game_framework.data.model.user.SignUpResponse
import com.dravabex.game_framework.data.storage.SharedPreferencesController
import com.dravabex.game_framework.domain.models.game.Player
import com.dravabex.game_framework.domain.models.game.Result
import com.dravabex.game_framework.domain.models.game.Status
import com.dravabex.game_framework.domain.models.user.User
import com.dravabex.game_framework.domain.usecases.game.CreateMatchUseCase
import com.dravabex.game_framework.presentation.players.PlayersListSelectorItemView
import com.dravabex.gameframework.R
import com.dravabex.wayofthedragon.AppTestBase
import com.dravabex.wayofthedragon.domain.game.models.Board
import com.dravabex.wayofthedragon.domain.game.models.Move
import com.dravabex.wayofthedragon.presentation.home.HomeActivity
import com.firebase.ui.auth.AuthUI
import com.google.android.gms.ads.MobileAds
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.leinardi.android.speeddial.FabWithLabelView
import com.leinardi.android.speeddial.SpeedDialView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.koin.java.KoinJavaComponent.getKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class MatchesFragmentTest : AppTestBase() {
    private lateinit var activity: HomeActivity
    /**
     * Returned by the scripted signIn callable. Its uid matches the first seat that onlineMatch
     * uses by default, so default matches always include the signed-in user.
     */
    private val user = User("wotd", "uid-1", "", "Ann", "user_2")

    private fun start(intent: Intent? = null) {
        // setup creates, starts, resumes and shows the activity, and idle then runs the work it
        // posted. Each call replaces activity, so every helper reads the newest one.
        activity = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        idle()
    }

    private fun startSignedIn(vararg matches: Any) {
        // Signing in before startup lets the activity find a current user and go straight to
        // fetching. The progress bar hiding marks the end of that fetch.
        signIn()
        answer("signIn") { json(SignUpResponse(user)) }
        answer("getMatches") { json(mapOf("matches" to matches)) }
        start()
        until { !view<View>(R.id.progressBar).isShown }
    }

    private fun until(done: () -> Boolean) {
        // Polls up to 500 times, 10 ms apart, draining the main looper before each check; the
        // sleep lets work outside that looper progress. Fails the test after about five seconds.
        repeat(500) { idle(); if (done()) return; Thread.sleep(10) }
        fail("timed out")
    }

    private fun <T : View> view(id: Int): T = activity.findViewById<T>(id)!!
    /**
     * Checks only this view's own visibility, unlike isShown, which also needs every ancestor to
     * be visible.
     */
    private fun shown(id: Int) = view<View>(id).visibility == View.VISIBLE
    /**
     * nextStartedActivity removes the intent it returns, so each call yields the activity started
     * since the previous call, or null if none was.
     */
    private fun opened(): String? = shadowOf(activity).nextStartedActivity?.getStringExtra("matchId")
    /**
     * Gives the data of the latest call to callable name, and throws if that callable was never
     * called.
     */
    private fun sentTo(name: String) = sent.last { it.first == name }.second as Map<*, *>

    /**
     * Returns the newest dialog shown so far. That is an earlier dialog if this action shows none,
     * and it is null only if no dialog was ever shown.
     */
    private fun tapAction(id: Int): AlertDialog? {
        view<SpeedDialView>(R.id.createMatchButton).open()
        view<FabWithLabelView>(id).fab.performClick()
        idle()
        return ShadowDialog.getLatestDialog() as AlertDialog?
    }

    private fun AlertDialog.confirm() {
        getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /**
     * A RecyclerView binds no rows until it is measured and laid out. An exact frame 20000 pixels
     * tall is enough here to bind every row, so findViewHolderForAdapterPosition finds each
     * position.
     */
    private fun rows(): RecyclerView = view<RecyclerView>(R.id.matchList).apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 20000)
    }

    @Test
    fun startShowsTheSignedOutHomeScreen() {
        start()
        assertTrue(shown(R.id.loginCardView) && shown(R.id.loginButton))
        assertEquals("Sign in", view<TextView>(R.id.loginButton).text)
        assertTrue(!shown(R.id.progressBar) && !view<SpeedDialView>(R.id.createMatchButton).isShown)
        // The six test device ids and the frequency cap of 3 come from the ad SDK and Remote
        // Config setup that runs when the app starts.
        assertEquals(6, MobileAds.getRequestConfiguration().testDeviceIds.size)
        assertEquals("3", FirebaseRemoteConfig.getInstance().getValue("after_match_frequency_cap").asString())
    }

    @Test
    fun signInSavesAndShowsTheUserAndFetchesMatches() {
        answer("signIn") { json(SignUpResponse(user)) }
        answer("getMatches") { json(mapOf("matches" to listOf(onlineMatch("m1")))) }
        start()
        // Tapping the login card launches the AuthUI sign-in flow for a result. Signing in and
        // feeding RESULT_OK back makes the screen call signIn and then getMatches.
        view<View>(R.id.loginCardView).performClick()
        val signInIntent = shadowOf(activity).nextStartedActivityForResult
        assertEquals(AuthUI.SIGN_IN_ACTION, signInIntent.intent.action)
        signIn()
        shadowOf(activity).receiveResult(signInIntent.intent, Activity.RESULT_OK, null)
        // Two items: the header plus the single match row.
        until { rows().adapter!!.itemCount == 2 }
        // The signed-in user is stored in shared preferences and is also what Koin now resolves
        // for User.
        assertEquals(user, getKoin().get<SharedPreferencesController>().getUser())
        assertEquals(user, getKoin().get<User>())
        assertTrue(!shown(R.id.loginCardView) && view<SpeedDialView>(R.id.createMatchButton).isShown)
    }

    @Test
    fun signOutClearsTheUserAndShowsTheLoginCard() {
        startSignedIn(onlineMatch("m1"))
        view<View>(R.id.userImage).performClick()
        assertEquals("Sign out", view<TextView>(R.id.loginButton).text)
        view<View>(R.id.loginButton).performClick()
        idle()
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertNull(getKoin().get<SharedPreferencesController>().getUser())
        // After sign-out, Koin still resolves a User, but with an empty uid.
        assertEquals("", getKoin().get<User>().uid)
        assertTrue(shown(R.id.loginCardView) && !view<SpeedDialView>(R.id.createMatchButton).isShown)
        assertEquals(0, rows().adapter!!.itemCount)
    }

    @Test
    fun listShowsRowsOpensMatchesAndRefreshesOnBroadcast() {
        val finished = onlineMatch("m2", Status.FINISHED).apply {
            result = mutableListOf(Result(2, 0, 12, 3), Result(1, 1, 20, 5))
        }
        startSignedIn(onlineMatch("m1", playerIds = listOf("uid-1", "uid-2", "uid-3")).apply { currentPlayer = 1 }, finished)
        val list = rows()
        // Two matches give four items: a header and a row for the ongoing match, then a header and
        // a row for the finished one.
        assertEquals(4, list.adapter!!.itemCount)
        fun texts(position: Int, group: Int, text: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView
            .findViewById<ViewGroup>(group)!!.children.map { it.findViewById<TextView>(text)!!.text.toString() }.toList()
        assertEquals(listOf("Player uid-1", "Player uid-2", "Player uid-3"), texts(1, R.id.matchDetailsLayout, R.id.playerName))
        // Result rows follow the first Result field. Result(1, 1, 20, 5) is listed first and names
        // seat 1, which is uid-2.
        assertEquals(listOf("1. Player uid-2", "2. Player uid-1"), texts(3, R.id.resultsView, R.id.playerDetails))
        list.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        assertEquals("m2", opened())

        // The reply is swapped before the broadcast, so the refetch it triggers returns no matches
        // and the create-match card shows instead.
        answer("getMatches") { json(mapOf("matches" to emptyList<Any>())) }
        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("matchUpdated"))
        until { shown(R.id.createMatchCardView) }
        assertEquals(0, rows().adapter!!.itemCount)
    }

    @Test
    fun newMatchDialogOffersOnlyOnlineOpponentsAndOpensTheNewMatch() {
        // Invoking the create-match use case with local_player and bot_1 adds a local match, whose
        // players must not be offered as opponents.
        getKoin().get<CreateMatchUseCase<Board, Move>>().invoke(2, listOf("local_player", "bot_1"), emptyMap()) {}
        startSignedIn(onlineMatch("m1"), onlineMatch("m2", playerIds = listOf("uid-1", "uid-3")), onlineMatch("m3", playerIds = listOf("uid-3", "uid-1")))
        // Five items: one header, the three online matches and the local one.
        assertEquals(5, rows().adapter!!.itemCount)
        answer("createMatch") { json(MatchResponse(onlineMatch("m-new"), "")) }
        val dialog = tapAction(R.id.create_match_new)!!
        val offered = dialog.findViewById<ViewGroup>(R.id.playerList)!!.children.map { it as PlayersListSelectorItemView }.toList()
        // Among the user's opponents, uid-3 appears in two matches and uid-2 in one, so uid-3 is
        // listed first; the local ids are absent.
        assertEquals(listOf("uid-3", "uid-2"), offered.map { it.player.playerId })
        dialog.findViewById<View>(R.id.addPlayer)!!.performClick()
        offered[0].performClick()
        dialog.findViewById<Switch>(com.dravabex.wayofthedragon.R.id.advancedSwitch)!!.isChecked = true
        dialog.confirm()
        // addPlayer raised the count from 2 to 3. The request carries that count, only the picked
        // opponent's id without the user's own, and the switch state as the string true.
        val data = sentTo("createMatch")
        assertEquals(3, data["playersNumber"])
        assertEquals(listOf("uid-3"), data["playerIds"])
        assertEquals(mapOf("advanced" to "true"), data["parameters"])
        assertEquals("m-new", opened())
    }

    @Test
    fun quickMatchOpensTheMatchItReturns() {
        startSignedIn()
        answer("quickMatch") { json(MatchResponse(onlineMatch("m-quick"), "")) }
        tapAction(R.id.create_match_quick)
        assertEquals("m-quick", opened())
    }

    @Test
    fun challengeUsOpensTheMatchItReturns() {
        startSignedIn()
        answer("challengeUs") { json(MatchResponse(onlineMatch("m-us"), "")) }
        tapAction(R.id.create_match_challenge_us)
        assertEquals("m-us", opened())
    }

    @Test
    fun localMatchNeedsTheMinimumOfPlayersThenOpens() {
        startSignedIn()
        var dialog = tapAction(R.id.create_match_local)!!
        dialog.findViewById<View>(R.id.playerHuman)!!.performClick()
        // A single human seat is below the minimum, so confirming shows a toast and opens nothing.
        dialog.confirm()
        assertEquals("A local match needs at least 2 players.", ShadowToast.getTextOfLatestToast())
        assertNull(opened())
        dialog = tapAction(R.id.create_match_local)!!
        dialog.findViewById<View>(R.id.playerHuman)!!.performClick()
        dialog.findViewById<View>(R.id.playerBot2)!!.performClick()
        dialog.confirm()
        // Local matches open under the fixed id local_match.
        assertEquals("local_match", opened())
    }

    @Test
    fun matchIdInTheLaunchingIntentOpensThatMatch() {
        // Each start builds a new activity, and opened reads from that newest one. The id comes,
        // in turn, from an extra, from the matchId query of a VIEW uri, and from the matchId of a
        // deep link carried URL-encoded in another uri's link parameter.
        start(Intent().putExtra("matchId", "m-extra"))
        assertEquals("m-extra", opened())
        start(Intent(Intent.ACTION_VIEW, Uri.parse("wayofthedragon://wayofthedragon.dravabex.com/match?matchId=m-data")))
        assertEquals("m-data", opened())
        val deepLink = Uri.encode("https://wayofthedragon.dravabex.com/match?matchId=m-link")
        start(Intent(Intent.ACTION_VIEW, Uri.parse("https://wotd.page.link/?link=$deepLink")))
        assertEquals("m-link", opened())
    }

    @Test
    fun listGroupsMatchesUnderHeadersInFixedOrder() {
        startSignedIn(
            onlineMatch("fin", Status.FINISHED), onlineMatch("bot", Status.BOT_TURN),
            onlineMatch("re", Status.REMATCHED), onlineMatch("my", Status.MY_TURN)
        )
        val list = rows()
        val types = (0 until list.adapter!!.itemCount).map { MatchListItemTypes.values()[list.adapter!!.getItemViewType(it)] }
        // Given fin, bot, re and my, the list shows the my-turn header with my before bot, then
        // the finished header with fin before re. Bot-turn matches count as ongoing, and rematched
        // ones count as finished.
        assertEquals(
            listOf(MatchListItemTypes.MY_TURN_HEADER, MatchListItemTypes.ON_GOING_MATCH, MatchListItemTypes.ON_GOING_MATCH,
                MatchListItemTypes.FINISHED_HEADER, MatchListItemTypes.FINISHED_MATCH, MatchListItemTypes.FINISHED_MATCH),
            types
        )
        // Positions 0 and 3 hold headers.
        val ids = listOf(1, 2, 4, 5).map { list.findViewHolderForAdapterPosition(it)!!.itemView.performClick(); opened() }
        assertEquals(listOf("my", "bot", "fin", "re"), ids)
        assertTrue(!shown(R.id.createMatchCardView))
    }

    @Test
    fun opponentsComeMostFrequentFirstWithoutTheUserOrRematches() {
        startSignedIn(
            onlineMatch("a", playerIds = listOf("uid-1", "c")), onlineMatch("b", playerIds = listOf("b", "uid-1", "c")),
            onlineMatch("c", playerIds = listOf("uid-1", "d", "c", "b")), onlineMatch("e", playerIds = listOf("uid-1")),
            onlineMatch("r", Status.REMATCHED, listOf("d", "uid-1", "d", "d"))
        )
        val fragment = activity.supportFragmentManager.fragments.single() as MatchesFragment
        // Counting non-rematched matches and skipping uid-1, c appears in three, b in two and d in
        // one, while e adds none. The rematched match lists d three times, which would put d first
        // if it were counted.
        assertEquals(listOf("c", "b", "d"), fragment.getPlayersInMatches().map(Player::playerId))
        // The comparator sorts by the count inside the pair's second pair, highest first and null
        // last, so 3, null, 5 becomes 5, 3, null.
        val sorted = listOf(3, null, 5).map { "p" to ("x" to it) }.sortedWith(PlayersInMatchesComparator())
        assertEquals(listOf(5, 3, null), sorted.map { it.second.second })
    }

    @Test
    fun playerCountStepsStayWithinMinAndMax() {
        startSignedIn()
        val dialog = tapAction(R.id.create_match_new)!!
        val number = dialog.findViewById<TextView>(R.id.playerNumber)!!
        // From the starting count of 2, remove has no effect, and five adds stop at 5, so the
        // count stays within 2 to 5.
        dialog.findViewById<View>(R.id.removePlayer)!!.performClick()
        assertEquals("2", number.text)
        repeat(5) { dialog.findViewById<View>(R.id.addPlayer)!!.performClick() }
        assertEquals("5", number.text)
        dialog.findViewById<View>(R.id.removePlayer)!!.performClick()
        assertEquals("4", number.text)
    }

    @Test
    fun advancedSwitchShowsOnlyWhenSpecialPowersIsOn() {
        startSignedIn()
        assertTrue(tapAction(R.id.create_match_new)!!.findViewById<View>(com.dravabex.wayofthedragon.R.id.advancedSwitch)!!.isShown)
        // Remote Config's special_powers default is turned off between the two dialogs; only the
        // first dialog shows the switch.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf<String, Any>("special_powers" to false))
        assertTrue(!tapAction(R.id.create_match_new)!!.findViewById<View>(com.dravabex.wayofthedragon.R.id.advancedSwitch)!!.isShown)
    }
}
