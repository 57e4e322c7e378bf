/*
 * Maps a list item type, given as a MatchListItemTypes ordinal, to a lambda that builds the
 * matching MatchHolder through the fragment.
 */
package com.dravabex.game_framework.presentation.home

import android.view.ViewGroup
import com.dravabex.gameframework.R

/**
 * Single access point to create [MatchHolder] holders for the fragment by item type
 */
internal class HolderCreatorFactory(private val fragment: MatchesFragment) :
    (Int) -> (ViewGroup) -> MatchHolder{
    /**
     * The ViewGroup argument of each returned lambda is ignored; any ordinal not listed falls back
     * to an on-going match holder.
     */
    override fun invoke(itemType: Int): (ViewGroup) -> MatchHolder =
        when (itemType) {
            MatchListItemTypes.ON_GOING_MATCH.ordinal -> {
                { _ -> fragment.createOnGoingMatchHolder() }
            }
            MatchListItemTypes.FINISHED_MATCH.ordinal -> {
                { _ -> fragment.createFinishedMatchHolder() }
            }
            // The three header types share createHeaderHolder and differ only in the layout
            // resource passed.
            MatchListItemTypes.MY_TURN_HEADER.ordinal -> {
                { _ ->
                    fragment.createHeaderHolder(R.layout.layout_match_list_my_turn_header)
                }
            }
            MatchListItemTypes.THEIR_TURN_HEADER.ordinal -> {
                { _ ->
                    fragment.createHeaderHolder(R.layout.layout_match_list_their_turn_header)
                }
            }
            MatchListItemTypes.FINISHED_HEADER.ordinal -> {
                { _ ->
                    fragment.createHeaderHolder(R.layout.layout_match_list_finished_header)
                }
            }
            else -> {
                { _ -> fragment.createOnGoingMatchHolder() }
            }
        }
}
