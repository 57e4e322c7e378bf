/*
 * Lists every seat of a match as a row inside matchDetailsLayout. The layout is inflated once at
 * construction. Each setData call empties the container and adds one new MatchDetailsItemView per
 * seat, up to playersNumber. Joined players get their info, colour and points. Open seats get a
 * null player, their colour and zero points. Either kind of row is highlighted only when it is the
 * current player during a turn status.
 */
package com.dravabex.game_framework.presentation.home

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.dravabex.game_framework.domain.models.game.Match
import com.dravabex.game_framework.domain.models.game.Status
import com.dravabex.game_framework.domain.models.game.getPlayerColorAt
import com.dravabex.game_framework.presentation.extensions.inflateView
import com.dravabex.game_framework.presentation.players.MatchDetailsItemView
import com.dravabex.gameframework.R

class MatchDetailsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating here ensures matchDetailsLayout exists before any setData call looks it up.
     */
    init {
        createLayout()
    }

    fun setData(match: Match<*, *>) {
        // Emptying the container first keeps repeated setData calls from stacking duplicate rows.
        findViewById<LinearLayout>(R.id.matchDetailsLayout).removeAllViews()
        // A seat counts as joined when players has an entry at that index. For example,
        // playersNumber 3 with one player gives one player row and two waiting rows.
        repeat(match.playersNumber) {
            when (match.players.lastIndex >= it) {
                true -> renderPlayerAt(match, it)
                else -> renderWaitingPlayerAt(match, it)
            }
        }
    }

    private fun renderPlayerAt(match: Match<*, *>, index: Int) {
        val parent = findViewById<LinearLayout>(R.id.matchDetailsLayout)
        val matchDetailsItemView = MatchDetailsItemView(context).apply {
            setData(
                player = match.players[index],
                playerColor = match.getPlayerColorAt(index),
                points = match.points[index]
            )

            setCurrentPlayerStatus(match, index, this)
        }
        parent.addView(matchDetailsItemView)
    }

    /**
     * Only a seat that is currentPlayer while the status is MY_TURN, THEIR_TURN or BOT_TURN is
     * marked, and every other row is explicitly cleared.
     */
    private fun setCurrentPlayerStatus(match: Match<*, *>, index: Int, matchDetailsItemView: MatchDetailsItemView) {
        when {
            index == match.currentPlayer &&
                    (match.status == Status.MY_TURN || match.status == Status.THEIR_TURN || match.status == Status.BOT_TURN) -> {
                matchDetailsItemView.setCurrentPlayerStatus()
            }
            else -> {
                matchDetailsItemView.clearCurrentPlayerStatus()
            }
        }
    }

    private fun renderWaitingPlayerAt(match: Match<*, *>, index: Int) {
        val parent = findViewById<LinearLayout>(R.id.matchDetailsLayout)
        val matchDetailsItemView = MatchDetailsItemView(context).apply {
            setData(null, match.getPlayerColorAt(index), 0)

            setCurrentPlayerStatus(match, index, this)
        }

        parent.addView(matchDetailsItemView)
    }

    private fun createLayout() {
        inflateView(R.layout.layout_match_details, true)
    }
}
