/*
 * Handles picks from the create-match speed dial by comparing the chosen item's label with string
 * resources and starting one of four flows on the hosting MatchesFragment. The new and local flows
 * open a dialog builder and only call createMatchesUseCase once its positive button is pressed,
 * while quick match and challenge run their use case at once. Each request is wrapped in
 * showLoading and hideLoading and its result goes to manageCreateMatchResponse. Every branch also
 * closes the createMatchButton speed dial.
 */
package com.dravabex.game_framework.presentation.home

import android.content.Context
import android.widget.Toast
import com.dravabex.gameframework.R
import com.leinardi.android.speeddial.SpeedDialActionItem
import com.leinardi.android.speeddial.SpeedDialView

/**
 * Listener for the four possible actions when the user wants to create a new match:
 *     - when new: open a dialog to select the type of match and the players
 *     - quick match: match against a random user
 *     - challenge us: create a challenge match
 *     - local match: multi player match in the same device.
 */
internal class CreateMatchActionListener(
    private val context: Context,
    private val fragment: MatchesFragment
) : SpeedDialView.OnActionSelectedListener {

    /**
     * Dispatch is by displayed label text, checked in order, so the first resource that equals the
     * label wins.
     */
    override fun onActionSelected(item: SpeedDialActionItem): Boolean {
        val itemLabel = item.getLabel(context)
        if (itemLabel == context.resources.getString(R.string.create_match_new)) {
            val builder = CreateMatchDialogBuilder(context)
            builder.setTitle(R.string.create_match)
            // Seeds the dialog with the players already found in the fragment's matches.
            builder.setData(fragment.getPlayersInMatches())
            builder.setPositiveButton(
                R.string.create_match_confirmation
            ) { dialog, which ->
                fragment.showLoading()
                // Read inside the click handler, so the selection at the moment of confirmation is
                // used.
                val (playersNumber, players) = builder.getData()
                val matchConfig = builder.getExtraParams()
                fragment.createMatchesUseCase.invoke(
                    playersNumber,
                    players,
                    matchConfig
                ) {
                    fragment.hideLoading()
                    fragment.manageCreateMatchResponse(it)
                }
            }
            builder.show()
            fragment.requireView().findViewById<SpeedDialView>(R.id.createMatchButton).close()
        } else if (itemLabel == context.resources.getString(R.string.create_match_quick)) {
            fragment.requireView().findViewById<SpeedDialView>(R.id.createMatchButton).close()
            fragment.showLoading()
            // Here the response is handled before the spinner is hidden, the reverse of the order
            // in the dialog flows.
            fragment.quickMatchUseCase.invoke {
                fragment.manageCreateMatchResponse(it)
                fragment.hideLoading()
            }
        } else if (itemLabel == context.resources.getString(R.string.create_match_challenge_us)) {
            fragment.requireView().findViewById<SpeedDialView>(R.id.createMatchButton).close()
            fragment.showLoading()
            fragment.challengeUsUseCase.invoke {
                fragment.manageCreateMatchResponse(it)
                fragment.hideLoading()
            }
        } else if (itemLabel == context.resources.getString(R.string.create_match_local)) {
            val builder = CreateLocalMatchDialogBuilder(context)
            builder.setTitle(R.string.create_match_local)
            builder.setData()
            builder.setPositiveButton(
                R.string.create_match_confirmation
            ) { dialog, which ->
                val (playersNumber, players) = builder.getData()
                // The minimum is kept as a string resource and parsed with toInt on each
                // confirmation, which throws if it is not an integer.
                val minNumberOfPlayers =
                    context.resources.getString(R.string.min_number_players).toInt()
                // The list size is checked, not playersNumber; with a minimum of 2, one chosen
                // player gives the warning toast and no match is created.
                if (players.size >= minNumberOfPlayers) {
                    fragment.showLoading()
                    // Local matches send an empty config map, whereas the new-match flow forwards
                    // the dialog's extra params.
                    fragment.createMatchesUseCase.invoke(
                        playersNumber, players, emptyMap()
                    ) {
                        fragment.hideLoading()
                        fragment.manageCreateMatchResponse(it)
                    }
                } else {
                    Toast.makeText(
                        context.applicationContext,
                        context.resources.getString(
                            R.string.local_min_player_warning,
                            context.resources.getString(R.string.min_number_players)
                        ),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            builder.show()
            fragment.requireView().findViewById<SpeedDialView>(R.id.createMatchButton).close()
        }
        // True is returned for every label, including one that matches no branch.
        return true
    }

}
