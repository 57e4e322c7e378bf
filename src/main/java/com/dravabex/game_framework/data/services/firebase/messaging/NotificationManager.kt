/*
 * Posts grouped notifications and creates the channels they use. showNotification builds a child
 * notification and a group summary on the same channel and group, then posts both through
 * NotificationManagerCompat. The summary always reuses summaryId, so each call replaces the one
 * summary. closeNotification cancels a child and drops the summary once only one active
 * notification is left. On Android 8 and later, a channel must exist before notifications are
 * posted to it.
 */
package com.dravabex.game_framework.data.services.firebase.messaging

import android.app.Notification
import android.app.NotificationChannel
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.dravabex.gameframework.R
import java.util.Calendar

class NotificationManager(private val context: Context) {

    /**
     * Id of the single group summary. It stays 0, so every post overwrites the same summary, and
     * closeNotification cancels it by this id.
     */
    private var summaryId = 0

    /**
     * The default id is the current epoch milliseconds truncated to Int (the low 32 bits). Calls a
     * millisecond or more apart normally get different ids and do not replace each other.
     */
    fun showNotification(
        content: String,
        notificationId: Int = Calendar.getInstance().timeInMillis.toInt(),
        title: String = context.getString(R.string.app_name),
        channelId: String = context.getString(R.string.fcm_default_notification_channel_id),
        groupId: String = context.getString(R.string.notification_group_id),
        intentToLaunch: Intent
    ) {
        val intent = createPendingIntent(intentToLaunch)

        val notificationBuilder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(getSmallIcon())
            .setContentTitle(title)
            .setContentText(content)
            .setGroup(groupId)
            .setStyle(NotificationCompat.BigTextStyle().bigText(content))
            .setContentIntent(intent)
            .setDefaults(Notification.DEFAULT_ALL)
            .setAutoCancel(true)
            .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
        // The summary bundles the children of groupId. GROUP_ALERT_CHILDREN keeps it silent so
        // only the child alerts, and its text follows the most recent content.
        val summaryNotificationBuilder = NotificationCompat.Builder(context, channelId)
            .setContentTitle(title)
            .setContentText(content)
            .setSmallIcon(getSmallIcon())
            .setContentIntent(intent)
            .setStyle(NotificationCompat.InboxStyle())
            .setGroup(groupId)
            .setGroupSummary(true)
            .setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_CHILDREN)
            .setAutoCancel(true)
            .setColor(ContextCompat.getColor(context, R.color.colorPrimary))

        val notificationManagerCompat = NotificationManagerCompat.from(context)

        notificationManagerCompat.notify(notificationId, notificationBuilder.build())
        notificationManagerCompat.notify(summaryId, summaryNotificationBuilder.build())
    }

    fun closeNotification(notificationId: Int) {
        val notificationManagerCompat = NotificationManagerCompat.from(context)
        notificationManagerCompat.cancel(notificationId)
        val activeNotifications =
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager).activeNotifications

        // After the cancel, a single remaining active notification is taken to be the summary
        // alone and is cancelled as well. The count covers every active notification of the app,
        // not only this group.
        if (activeNotifications.size == 1) {
            notificationManagerCompat.cancel(summaryId)
        }
    }

    private fun createPendingIntent(intentToLaunch: Intent): PendingIntent {
        // Every call uses request code 1. With FLAG_UPDATE_CURRENT, an intent equal to an earlier
        // one updates the existing PendingIntent's extras instead of creating a new one.
        // FLAG_IMMUTABLE stops receivers from altering it.
        return PendingIntent.getActivity(
            context,
            1,
            intentToLaunch,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    fun createDefaultNotificationChannel() {
        createNotificationChannel(
            context.getString(R.string.fcm_default_notification_channel_id),
            context.getString(R.string.fcm_default_notification_channel_label)
        )
    }

    fun createNotificationChannel(
        channelId: String,
        channelName: String,
        channelDescription: String = "",
        importance: Int = android.app.NotificationManager.IMPORTANCE_DEFAULT
    ) {
        // Creation is skipped when a channel with this id already exists, so repeat calls keep its
        // original name, importance and description.
        if (isChannelNotCreated(channelId)) {
            val channel = NotificationChannel(channelId, channelName, importance)
            // An empty description leaves the description unset.
            if (channelDescription.isNotEmpty()) channel.description = channelDescription

            val compatNotificationManager = NotificationManagerCompat.from(context)
            compatNotificationManager.createNotificationChannel(channel)
        }
    }

    private fun isChannelAlreadyCreated(channelId: String): Boolean {
        val compatNotificationManager = NotificationManagerCompat.from(context)
        return compatNotificationManager.getNotificationChannel(channelId) != null
    }

    private fun isChannelNotCreated(channelId: String): Boolean {
        return isChannelAlreadyCreated(channelId).not()
    }

    private fun getSmallIcon(): Int = R.drawable.ic_notification
}
