/*
 * Opens the match screen for a given match id by starting MatchActivity with the id attached as an
 * intent extra.
 */
package com.dravabex.wayofthedragon.presentation.game.navigation

import android.content.Context
import android.content.Intent
import com.dravabex.game_framework.domain.navigation.Page
import com.dravabex.wayofthedragon.presentation.game.MatchActivity

class MatchPage(private val context: Context) : Page<String> {
    override fun navigate(matchId: String?) {
        val intent = Intent(context, MatchActivity::class.java).apply {
            // A null matchId is still stored under "matchId", so MatchActivity reads null.
            putExtra("matchId", matchId)
            // Lets startActivity work when context is not an Activity, such as an application
            // context.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
