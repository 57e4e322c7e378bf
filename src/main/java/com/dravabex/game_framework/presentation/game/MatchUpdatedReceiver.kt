/*
 * Lets a match screen react to match updates delivered as broadcasts. It reads the match id from
 * the intent and asks the activity to fetch that match again.
 */
package com.dravabex.game_framework.presentation.game

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.dravabex.game_framework.Constants

/**
 * Receives the "matchUpdated" local broadcast ([Constants.INTENT_ACTION_MATCH_UPDATED]) and has
 * [MatchActivity] load the updated match again.
 */
class MatchUpdatedReceiver(private val activity: MatchActivity) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent or a missing id extra does nothing. Any id present is passed on as it is.
        intent?.getStringExtra(Constants.EXTRA_MATCH_ID_KEY)?.let { matchId ->
            activity.getMatchDetails(matchId)
        }
    }
}
