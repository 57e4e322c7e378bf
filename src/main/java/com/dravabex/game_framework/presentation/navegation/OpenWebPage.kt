/*
 * Opens the given string as a URI with whichever app handles ACTION_VIEW.
 */
package com.dravabex.game_framework.presentation.navegation

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.dravabex.game_framework.domain.navigation.Page

class OpenWebPage(private val context: Context): Page<String> {
    override fun navigate(param: String?) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(param))
        // Starting an activity from a context that is not an Activity requires this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
