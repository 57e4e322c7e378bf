/*
 * Creates the messaging service through Robolectric, hands it RemoteMessages built from data maps,
 * and reads what the shadow NotificationManager posted. The tests check that a push refreshes an
 * open home screen instead of notifying. They also check that notifying needs a matchId and a true
 * shouldShowNotification, which text each status and dragon event gets, and where a tap leads.
 */
package com.dravabex.wayofthedragon.data.services.firebase.messaging

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import com.dravabex.game_framework.data.model.user.SignUpResponse
import com.dravabex.game_framework.domain.models.user.User
import com.dravabex.wayofthedragon.AppTestBase
import com.dravabex.wayofthedragon.presentation.game.MatchActivity
import com.dravabex.wayofthedragon.presentation.home.HomeActivity
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class WayOfTheDragonMessagingServiceTest : AppTestBase() {
    /**
     * Getters, so each use reaches the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val system get() = app.getSystemService(NotificationManager::class.java)
    private val notifications get() = shadowOf(system)
    /**
     * The id the notification for matchId m1 is expected under: the sum of the character codes of
     * m and 1.
     */
    private val idOfM1 = 'm'.code + '1'.code
    private val nextTurn = "Next turn in your Way of the Dragon match!"
    private val finished = "Your Way of the Dragon match has finished."
    private val dragonFinished = "The dragon has swapped pieces, and the match has finished."

    private fun receive(vararg data: Pair<String, String>) {
        // A new service instance is created for each message, and idle then runs what it posted.
        Robolectric.setupService(WayOfTheDragonMessagingService::class.java)
            .onMessageReceived(RemoteMessage.Builder("x").setData(data.toMap()).build())
        idle()
    }

    private fun text(vararg data: Pair<String, String>): String? {
        // Clearing first means a null result shows that this message posted nothing.
        system.cancelAll()
        receive("matchId" to "m1", *data)
        return notifications.getNotification(idOfM1)?.extras?.getString(Notification.EXTRA_TEXT)
    }

    private fun fetches(count: Int): Int {
        // Waits up to five seconds for at least count getMatches calls and returns the count
        // reached, so an equality check catches a fetch that is missing as well as an extra one.
        val end = System.currentTimeMillis() + 5000
        while (sent.count { it.first == "getMatches" } < count && System.currentTimeMillis() < end) { idle(); Thread.sleep(10) }
        return sent.count { it.first == "getMatches" }
    }

    @Test
    fun pushRefreshesTheOpenHomeListElseNotifiesAndTheTapOpensTheMatch() {
        signIn()
        answer("signIn") { json(SignUpResponse(User(uid = "uid-1", name = "Ann"))) }
        answer("getMatches") { json(mapOf("matches" to listOf(onlineMatch("m1")))) }
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        assertEquals(1, fetches(1))
        val message = arrayOf("matchId" to "m1", "status" to "my_turn", "shouldShowNotification" to "true")
        receive(*message)
        // While home is resumed, a push for m1 triggers a second fetch and posts no notification.
        assertEquals(2, fetches(2))
        assertEquals(0, notifications.allNotifications.size)

        // Once home is paused, a push without a matchId still posts nothing. A push with one posts
        // a notification whose immutable tap intent is a VIEW deep link that the manifest resolves
        // to MatchActivity.
        home.pause()
        receive("status" to "my_turn", "shouldShowNotification" to "true")
        assertEquals(0, notifications.allNotifications.size)
        receive(*message)
        val shown = notifications.getNotification(idOfM1)
        assertEquals(nextTurn, shown.extras.getString(Notification.EXTRA_TEXT))
        assertTrue(shadowOf(shown.contentIntent).isImmutable)
        val tap = shadowOf(shown.contentIntent).savedIntent
        assertEquals(Intent.ACTION_VIEW, tap.action)
        assertEquals("wayofthedragon://wayofthedragon.dravabex.com/match?matchId=m1", tap.dataString)
        assertEquals(MatchActivity::class.java.name, app.packageManager.resolveActivity(tap, 0)!!.activityInfo.name)
    }

    @Test
    fun onlyMessagesWithAMatchIdThatAskForItAndReachNoScreenNotify() {
        assertNull(text())
        assertNull(text("shouldShowNotification" to "false"))
        // The flag is compared without regard to case.
        assertEquals(nextTurn, text("shouldShowNotification" to "TRUE"))
        system.cancelAll()
        receive("shouldShowNotification" to "true", "status" to "my_turn")
        assertEquals(0, notifications.allNotifications.size)
    }

    @Test
    fun eachStatusGetsItsTextAndDragonEventsTheirOwn() {
        // Any status other than finished or rematched, including an empty one, gets the next-turn
        // text. A true event_dragon, in any case, gets a dragon text that differs for my_turn,
        // their_turn and the finished pair.
        val cases = mapOf(
            ("my_turn" to "false") to nextTurn,
            ("their_turn" to "false") to nextTurn,
            ("" to "false") to nextTurn,
            ("finished" to "false") to finished,
            ("rematched" to "false") to finished,
            ("my_turn" to "true") to "The dragon has swapped pieces, and it's your turn!",
            ("finished" to "True") to dragonFinished,
            ("rematched" to "true") to dragonFinished,
            ("their_turn" to "true") to "The dragon has swapped pieces on your board!"
        )
        cases.forEach { (given, expected) ->
            val data = arrayOf("status" to given.first, "event_dragon" to given.second, "shouldShowNotification" to "true")
            assertEquals(given.toString(), expected, text(*data))
        }
    }
}
