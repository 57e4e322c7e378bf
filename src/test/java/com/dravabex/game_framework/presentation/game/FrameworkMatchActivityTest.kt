/*
 * End-to-end walk through the match screen. It opens a joinable match, makes the user sign in and
 * join, and shares the match. A push message makes it reload and reveal the next match. The test
 * opens that finished match and asks for a rematch from the results dialog, checking the request
 * sent and the views shown at each step.
 */
package com.dravabex.game_framework.presentation.game

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.dravabex.game_framework.data.model.user.SignUpResponse
import com.dravabex.game_framework.domain.models.game.Status
import com.dravabex.game_framework.domain.models.user.User
import com.dravabex.gameframework.R
import com.dravabex.wayofthedragon.AppTestBase
import com.dravabex.wayofthedragon.data.services.firebase.messaging.WayOfTheDragonMessagingService
import com.firebase.ui.auth.AuthUI
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class FrameworkMatchActivityTest : AppTestBase() {

    @Test
    fun matchScreenJoinsSharesReloadsGoesToNextMatchAndRematches() {
        // uid-1 is removed so the user is not in the match and joining is offered.
        val joinable = onlineMatch("m1", Status.THEIR_TURN, listOf("uid-2", "uid-1")).also { it.players.removeAt(1) }
        val served = mutableMapOf("m1" to joinable, "m2" to onlineMatch("m2", Status.FINISHED))
        var next: String? = null
        // The reply picks the served match by the requested id and reads next at answer time.
        // Later changes to served or next change later replies.
        answer("getMatch") { data -> json(mapOf("match" to served[(data as Map<*, *>)["matchId"]], "nextMatchId" to next)) }
        val intent = Intent(RuntimeEnvironment.getApplication(), MatchActivity::class.java).putExtra("matchId", "m1")
        val activity = Robolectric.buildActivity(MatchActivity::class.java, intent).setup().get()
        idle()
        fun shown(id: Int) = activity.findViewById<View>(id).visibility == View.VISIBLE
        // Only the first two points views are shown, and the third is hidden.
        assertTrue(shown(R.id.playerPointsView0) && shown(R.id.playerPointsView1) && !shown(R.id.playerPointsView2))
        assertTrue(shown(R.id.joinMatchButton) && !shown(R.id.nextMatchButton))

        activity.findViewById<View>(R.id.joinMatchButton).performClick()
        val login = shadowOf(activity).nextStartedActivityForResult
        // A signed-out join starts the sign-in flow for a result with request code 20000.
        assertEquals(AuthUI.SIGN_IN_ACTION to 20000, login.intent.action to login.requestCode)
        signIn()
        answer("signIn") { json(SignUpResponse(User(uid = "uid-1", name = "Ann"))) }
        // After joining, m1 includes uid-1, so reloads show the user seated.
        served["m1"] = onlineMatch("m1", Status.THEIR_TURN, listOf("uid-2", "uid-1"))
        answer("joinMatch") { json(mapOf("match" to served["m1"])) }
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null)
        idle()
        assertEquals("m1", (sent.last { it.first == "joinMatch" }.second as Map<*, *>)["matchId"])
        assertTrue(!shown(R.id.joinMatchButton) && shown(R.id.playerPointsView1))

        activity.findViewById<View>(R.id.shareJoinMatchButton).performClick()
        idle()
        val share = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            .getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // The shared text carries the match id URL-encoded inside a link parameter.
        assertTrue(share, share.contains("matchId%3Dm1"))

        // Later replies now carry a next match, so the reload below shows the next button.
        next = "m2"
        Robolectric.setupService(WayOfTheDragonMessagingService::class.java)
            .onMessageReceived(RemoteMessage.Builder("x").addData("matchId", "m1").build())
        idle()
        assertTrue(shown(R.id.nextMatchButton))

        answer("rematch") { json(mapOf("match" to onlineMatch("m3", playerIds = listOf("uid-1", "uid-2", "uid-3")))) }
        activity.findViewById<View>(R.id.nextMatchButton).performClick()
        idle()
        // The next match is shown in the same activity, whose intent now names m2.
        assertEquals("m2", activity.intent.getStringExtra("matchId"))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // The rematch request names the finished match m2.
        assertEquals("m2", (sent.last().second as Map<*, *>)["matchId"])
        // The rematch has three players, so the third points view appears.
        assertTrue(shown(R.id.playerPointsView2))
    }
}
