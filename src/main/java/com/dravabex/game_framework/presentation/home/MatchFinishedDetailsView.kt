/*
 * Vertical list of a finished match's results, used as the results dialog's body. It builds one
 * MatchFinishedDetailsItemView per result, giving it the player, color and result that the
 * result's playerIdx points to.
 */
package com.dravabex.game_framework.presentation.home

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.dravabex.game_framework.domain.models.game.Match
import com.dravabex.game_framework.domain.models.game.getPlayerColorAt
import com.dravabex.game_framework.presentation.players.MatchFinishedDetailsItemView

class MatchFinishedDetailsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    init {
        // Rows stack top to bottom.
        orientation = VERTICAL
    }

    fun setData(match: Match<*, *>) {
        // Rows are cleared first so binding a recycled row again does not append duplicates.
        removeAllViews()
        // One row per player's result, first place on top.
        match.result.sortedBy { it.place }.forEach { result ->
            val itemView = MatchFinishedDetailsItemView(context)
            // The result's playerIdx indexes both players and the color. getPlayerColorAt uses the
            // match's colors list when there is one, gives -1 past its end, and falls back to the
            // index when the list is null.
            itemView.setData(match.players[result.playerIdx], match.getPlayerColorAt(result.playerIdx), result)
            addView(itemView)
        }
    }
}
