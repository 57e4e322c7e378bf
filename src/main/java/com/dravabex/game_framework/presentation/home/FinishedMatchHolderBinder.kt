/*
 * Fills the results view inside the given view and makes a click on it open that match's details
 * via the fragment.
 */
package com.dravabex.game_framework.presentation.home

import android.view.View
import com.dravabex.game_framework.domain.models.game.Match
import com.dravabex.gameframework.R

class FinishedMatchHolderBinder(private val fragment: MatchesFragment) :
    Function2<View, Match<*, *>?, Unit> {

    override fun invoke(view: View, match: Match<*, *>?) {
        // A null match leaves the view and its listener untouched.
        match?.let { safeMatch ->
            view.findViewById<MatchFinishedDetailsView>(R.id.resultsView)
                .setData(safeMatch)

            view.setOnClickListener {
                fragment.navigateToMatchDetails(safeMatch.matchId)
            }
        }
    }
}
