/*
 * Notification grouping. Posting two match notifications adds a group summary with id 0. All three
 * share one group key. Closing one child keeps the summary, and closing the last child removes the
 * summary as well.
 */
package com.dravabex.game_framework.data.services.firebase.messaging

import android.content.Intent
import com.dravabex.wayofthedragon.AppTestBase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.java.KoinJavaComponent.getKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class NotificationManagerTest : AppTestBase() {

    @Test
    fun theGroupSummaryStaysWhileAChildIsLeftAndGoesWithTheLast() {
        val manager = getKoin().get<NotificationManager>()
        // This is the shadow of the system notification service. It lists what is currently
        // posted.
        val posted = shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager::class.java))
        // Each posted notification becomes the pair of its id and whether it is the group summary.
        fun active() = posted.activeNotifications.map { it.id to it.notification.isGroupSummary }.toSet()
        manager.showNotification(content = "a", notificationId = 7, intentToLaunch = Intent())
        manager.showNotification(content = "b", notificationId = 8, intentToLaunch = Intent())
        // The two children plus summary id 0 appear after the second post.
        assertEquals(setOf(7 to false, 8 to false, 0 to true), active())
        assertEquals(setOf("com.dravabex.wayofthedragon.MATCHES"), posted.activeNotifications.map { it.notification.group }.toSet())
        manager.closeNotification(7)
        // One child is left, so the summary stays.
        assertEquals(setOf(8 to false, 0 to true), active())
        manager.closeNotification(8)
        // The last child is closed, and the summary is gone too.
        assertEquals(emptySet<Pair<Int, Boolean>>(), active())
    }
}
