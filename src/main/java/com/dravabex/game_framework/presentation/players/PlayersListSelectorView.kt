/*
 * Builds a list of selectable player rows and reports which player ids are selected. setData
 * appends one PlayersListSelectorItemView per player to the playerList container, and getData
 * reads the selection back from those rows.
 */
package com.dravabex.game_framework.presentation.players

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import androidx.core.view.children

import com.dravabex.game_framework.domain.models.game.Player
import com.dravabex.game_framework.presentation.extensions.inflateView
import com.dravabex.gameframework.R

class PlayersListSelectorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Read once at construction from a string resource and used only to wrap color indices.
     */
    private val maxPlayersNumber = resources.getString(R.string.max_number_players).toInt()

    init {
        createLayout()
    }

    fun setData(fullPlayersList: List<Player>) {
        fullPlayersList.forEachIndexed{ index, player ->
            val playerItemView = PlayersListSelectorItemView(context)
            // Color indices wrap around: with 4 slots, for example, the fifth player (index 4)
            // gets color 0.
            playerItemView.setData(player, index % maxPlayersNumber)
            // Rows are appended, not replaced, so a second setData call adds the players again
            // after the existing rows.
            findViewById<LinearLayout>(R.id.playerList).addView(playerItemView)
        }
    }

    fun getData(): List<String> {
        // Only children that are PlayersListSelectorItemView count, and ids come back in row
        // order.
        return findViewById<LinearLayout>(R.id.playerList)
            .children
            .filterIsInstance<PlayersListSelectorItemView>()
            .filter { it.isPlayerSelected }
            .map { it.player.playerId }
            .toList()
    }

    private fun createLayout() {
        inflateView(this, R.layout.layout_players_list_selector, true)
    }

}
