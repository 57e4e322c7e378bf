/*
 * Turns incoming push messages about a match into a local broadcast and, when needed, a system
 * notification that deep-links back to the match. Each message's data map supplies the match id, a
 * status and a show flag under the companion keys. onMessageReceived calls
 * shouldLaunchNotification, which sends the broadcast as a side effect. Only then does it build
 * the text from the status and a view intent from string resources.
 */
package com.dravabex.game_framework.data.services.firebase.messaging

import android.content.Intent
import android.net.Uri
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dravabex.game_framework.data.repository.game.CreateNotificationIdRepository
import com.dravabex.game_framework.domain.models.game.Status
import com.dravabex.gameframework.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.koin.android.ext.android.inject

open class GameFrameworkMessagingService : FirebaseMessagingService() {
    private val notificationManager: NotificationManager by inject()
    private val createNotificationIdRepository: CreateNotificationIdRepository by inject()

    /**
     * The broadcast goes out before the show flag is checked, so receivers still get updates when
     * no notification is wanted.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        if (shouldLaunchNotification(remoteMessage))
            launchNotification(
                getMatchId(remoteMessage),
                getStatus(remoteMessage).createMessage(),
            )
    }

    /**
     * Both turn statuses share the next-turn text, and finished and rematched share the finished
     * text; an unknown or empty status falls back to next-turn, and the app name fills the format
     * argument.
     */
    private fun String.createMessage() =
        resources.getString(
            when (this) {
                Status.MY_TURN.name.lowercase() ->
                    R.string.notification_message_next_turn

                Status.THEIR_TURN.name.lowercase() ->
                    R.string.notification_message_next_turn

                Status.FINISHED.name.lowercase() ->
                    R.string.notification_message_match_finished

                Status.REMATCHED.name.lowercase() ->
                    R.string.notification_message_match_finished

                else -> R.string.notification_message_next_turn
            }, resources.getString(R.string.app_name)
        )

    fun launchNotification(matchId: String, message: String) {
        notificationManager.createDefaultNotificationChannel()

        var link = resources.getString(R.string.deeplink_scheme) + "://"
        link += resources.getString(R.string.deeplink_url)
        link += resources.getString(R.string.deeplink_path_prefix) + "?" + "matchId=${matchId}"

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        intent.flags =
            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK

        notificationManager.showNotification(
            content = message,
            notificationId = createNotificationIdRepository.invoke(matchId),
            intentToLaunch = intent
        )
    }

    /**
     * Returns whether any registered receiver got the broadcast, as sendBroadcast reports.
     */
    private fun notifyMatchUpdated(matchId: String, status: String) =
        LocalBroadcastManager.getInstance(this)
            .sendBroadcast(
                Intent("matchUpdated")
                    .putExtra("matchId", matchId)
                    .putExtra("status", status)
            )

    /**
     * A missing id becomes empty, which shouldLaunchNotification treats as no broadcast and no
     * notification.
     */
    fun getMatchId(remoteMessage: RemoteMessage): String =
        remoteMessage.data[MATCH_ID] ?: ""

    /**
     * A missing flag, or any value other than true in any letter case, counts as false.
     */
    private fun RemoteMessage.shouldShowNotification() =
        data[SHOULD_SHOW_NOTIFICATION]?.toBoolean() ?: false

    fun getStatus(remoteMessage: RemoteMessage): String =
        remoteMessage.data[STATUS] ?: ""

    /**
     * A notification is only shown when no local receiver took the match update
     */
    fun shouldLaunchNotification(remoteMessage: RemoteMessage): Boolean =
        getMatchId(remoteMessage).isNotEmpty()
                && !notifyMatchUpdated(getMatchId(remoteMessage), getStatus(remoteMessage))
                && remoteMessage.shouldShowNotification()

    companion object {
        const val MATCH_ID = "matchId"
        const val STATUS = "status"
        const val SHOULD_SHOW_NOTIFICATION = "shouldShowNotification"
    }
}
