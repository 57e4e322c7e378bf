/*
 * Shows push notifications for this game. Once the inherited check allows a notification, a
 * message flagged as a dragon event gets text chosen from the match status. Every other message
 * goes to the inherited handling.
 */
package com.dravabex.wayofthedragon.data.services.firebase.messaging

import com.dravabex.game_framework.data.services.firebase.messaging.GameFrameworkMessagingService
import com.dravabex.game_framework.domain.models.game.Status
import com.dravabex.wayofthedragon.R
import com.google.firebase.messaging.RemoteMessage

class WayOfTheDragonMessagingService : GameFrameworkMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        if (shouldLaunchNotification(remoteMessage)) {
            if (isDragonEvent(remoteMessage)) {
                launchNotification(getMatchId(remoteMessage), createMessage(remoteMessage))
            } else {
                super.onMessageReceived(remoteMessage)
            }
        }
    }

    /**
     * A missing "event_dragon" key gives false. toBoolean accepts only "true", in any letter case,
     * so "1" or "yes" count as false.
     */
    private fun isDragonEvent(remoteMessage: RemoteMessage) =
        remoteMessage.data["event_dragon"]?.toBoolean() ?: false

    private fun createMessage(remoteMessage: RemoteMessage): String {
        val status = getStatus(remoteMessage)
        var message = R.string.notification_message_dragon
        // Status strings are compared with the lowercased enum names, for example "my_turn" for
        // MY_TURN. Any status matching none of these branches keeps the plain dragon message.
        if (status == Status.MY_TURN.name.lowercase()) {
            message = R.string.notification_message_dragon_and_next_turn
        } else if (status != Status.THEIR_TURN.name.lowercase() &&
            (status == Status.FINISHED.name.lowercase() ||
                status == Status.REMATCHED.name.lowercase())
        ) {
            message = R.string.notification_message_dragon_and_match_finished
        }
        return resources.getString(message)
    }
}
