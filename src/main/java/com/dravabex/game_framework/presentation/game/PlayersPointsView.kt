/*
 * Shows each seat's player and score for a match, and marks the current player. setData has to run
 * first. It stores the match, replaces this view's children with a freshly inflated one- or
 * two-column layout, gathers that layout's item views by id name, and then fills them. Seats with
 * a joined player show the player and their points. Open seats show only the seat colour and zero
 * points, and item views beyond playersNumber are hidden. The extra-symbol methods work on the
 * item views gathered by the last setData call, so calling them earlier fails on the uninitialised
 * lateinit list.
 */
package com.dravabex.game_framework.presentation.game

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.dravabex.game_framework.domain.models.game.Match
import com.dravabex.game_framework.domain.models.game.Status
import com.dravabex.game_framework.domain.models.game.getPlayerColorAt
import com.dravabex.game_framework.presentation.extensions.gone
import com.dravabex.game_framework.presentation.extensions.inflateView
import com.dravabex.game_framework.presentation.extensions.show
import com.dravabex.game_framework.presentation.players.PlayersPointsItemView
import com.dravabex.gameframework.R

open class PlayersPointsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Kept so the private render methods can read players, points, status and current player
     * without passing the match around.
     */
    private lateinit var match: Match<*, *>
    /**
     * Holds the item views in seat order, so index i is seat i. It is rebuilt on every setData
     * call.
     */
    protected lateinit var playersItemView: List<PlayersPointsItemView>

    open fun setData(match: Match<*, *>) {
        this.match = match

        createLayout(match.playersNumber)
        initPlayersView()
        renderPlayers()
    }

    /**
     * Symbols are matched to seats by list index. The list must not be longer than
     * playersItemView, or indexing throws.
     */
    fun setExtraSymbols(extraSymbols: List<Int>) {
        extraSymbols.forEachIndexed { index, symbol ->
            playersItemView[index].setExtraSymbol(symbol)
        }
    }

    fun setSecondaryExtraSymbols(secondaryExtraSymbols: List<Int>) {
        secondaryExtraSymbols.forEachIndexed { index, symbol ->
            playersItemView[index].setSecondaryExtraSymbol(symbol)
        }
    }

    fun clearExtraSymbols() {
        playersItemView.forEach { playerItemView ->
            playerItemView.clearExtraSymbol()
        }
    }

    fun clearSecondaryExtraSymbols() {
        playersItemView.forEach { playerItemView ->
            playerItemView.clearSecondaryExtraSymbol()
        }
    }

    private fun initPlayersView() {
        playersItemView = ArrayList<PlayersPointsItemView>().apply {
            // Up to five players collects views 0..4, and more than five collects 0..5. For
            // example, playersNumber 3 collects five views, and renderPlayers later hides
            // positions 3 and 4.
            val rangeEnd = if (match.playersNumber <= 5) 4 else 5
            for (i in 0..rangeEnd) {
                add(getPlayerView(i))
            }
        }
    }

    private fun renderPlayers() {
        for (position in playersItemView.indices) {
            // Seats past playersNumber are hidden rather than removed.
            if (match.playersNumber <= position) {
                playersItemView[position].gone()
            } else {
                // players can be shorter than playersNumber while seats are still open. For
                // example, with 4 seats and 2 players, positions 0 and 1 render as players and
                // positions 2 and 3 render as waiting.
                when (match.players.lastIndex >= position) {
                    true -> renderPlayerAt(position)
                    false -> renderWaitingPlayerAt(position)
                }
                setCurrentPlayerStatus(position)
                playersItemView[position].show()
            }
        }
    }

    private fun renderPlayerAt(position: Int) {
        val player = match.players[position]
        val playerView = playersItemView[position]
        val playerDetails = player to match.getPlayerColorAt(position)
        playerView.setPlayerInfo(playerDetails)
        playerView.points = match.points[position]
        playerView.show()
    }

    /**
     * The highlight needs both conditions: the position must be currentPlayer, and the status must
     * be one of the three turn statuses. Any other status, such as a finished match, clears it on
     * every seat.
     */
    private fun setCurrentPlayerStatus(position: Int) = when {
        position == match.currentPlayer &&
                (match.status == Status.MY_TURN || match.status == Status.THEIR_TURN || match.status == Status.BOT_TURN) -> {
            playersItemView[position].setCurrentPlayerStatus()
        }
        else -> {
            playersItemView[position].clearCurrentPlayerStatus()
        }
    }

    private fun renderWaitingPlayerAt(position: Int) {
        val playerView = playersItemView[position]
        // A null player with the seat's colour and zero points makes the open seat visible without
        // any player info.
        playerView.setPlayerInfo(null to match.getPlayerColorAt(position))
        playerView.points = 0
        playerView.show()
    }

    // Item views are resolved by their id name, e.g. playerPointsView0
    private fun getPlayerView(index: Int): PlayersPointsItemView =
            findViewById<PlayersPointsItemView>(
                    resources.getIdentifier(
                            String.format(
                                    PLAYER_VIEW_FORMAT,
                                    index
                            ), "id", context.packageName
                    )
            )

    /**
     * More than five players switches to the two-column layout. removeAllViews runs first, so
     * findViewById in getPlayerView only finds the item views of the layout just added.
     */
    private fun createLayout(playersNumber: Int) {
        val layoutResId = if (playersNumber > 5) R.layout.layout_player_points_2_columns
        else R.layout.layout_player_points
        val view = inflateView(layoutResId, false)
        removeAllViews()
        addView(view)
    }

    companion object {
        private const val PLAYER_VIEW_FORMAT = "playerPointsView%d"
    }
}
