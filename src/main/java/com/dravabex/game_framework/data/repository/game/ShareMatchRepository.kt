package com.dravabex.game_framework.data.repository.game

import android.content.Context
import android.content.Intent
import com.dravabex.gameframework.R

/**
 * Repository responsible for dispatching the intent to be used
 * to share a dynamic link to a [Match]
 *
 * It needs the [context] of its components
 */
class ShareMatchRepository(private val context: Context) : (String) -> Unit {
    override fun invoke(dynamicLink: String) {
        /**
         * Intent navigation to defer job to another app
         */
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        // The link is passed as a format argument to the share message string.
        intent.putExtra(
            Intent.EXTRA_TEXT, context.resources.getString(
                R.string.share_the_app_message, dynamicLink
            )
        )
        val shareIntent = Intent.createChooser(intent, "Share Link")
        // NEW_TASK is needed because the context may not be an Activity, and starting an activity
        // from one without it throws.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(shareIntent)
    }
}
