/*
 * Fills the match details view inside the given view and makes a click on it open that match's
 * details via the fragment.
 */
package com.dravabex.game_framework.presentation.home

import android.view.View
import com.dravabex.game_framework.domain.models.game.Match
import com.dravabex.gameframework.R

class OnGoingMatchHolderBinder(private val fragment: MatchesFragment) :
    Function2<View, Match<*, *>?, Unit> {

    override fun invoke(view: View, match: Match<*, *>?) {

        // A null match leaves the view as it was.
        match?.let { safeMatch ->
            view.findViewById<MatchDetailsView>(
                R.id.matchDetails
            ).setData(safeMatch)

            view.setOnClickListener {
                fragment.navigateToMatchDetails(
                    safeMatch.matchId
                )
            }
        }
    }
}
