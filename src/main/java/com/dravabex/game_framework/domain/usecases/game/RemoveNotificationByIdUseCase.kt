/*
 * Closes the notification tied to a match by turning the match id into a notification id through
 * one repository, then handing that id to the notification manager.
 */
package com.dravabex.game_framework.domain.usecases.game

import com.dravabex.game_framework.data.repository.game.CreateNotificationIdRepository
import com.dravabex.game_framework.data.services.firebase.messaging.NotificationManager

class RemoveNotificationByIdUseCase(
    private val createNotificationIdRepository: CreateNotificationIdRepository,
    private val notificationManager: NotificationManager
) : (String) -> Unit {
    override fun invoke(matchId: String) {
        val notificationId = createNotificationIdRepository(matchId)
        // The manager is given the derived notification id, not the match id.
        notificationManager.closeNotification(notificationId)
    }
}
