/*
 * Holds four fixed row views keyed by player identifiers and fills them from the
 * local_players_list string array. It forwards one click callback to all of them. Rows get data
 * only when renderData is called. Because each row reads its callback when clicked, executeAction
 * may be set before or after rendering.
 */
package com.dravabex.game_framework.presentation.players

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import com.dravabex.game_framework.presentation.extensions.inflateView
import com.dravabex.game_framework.presentation.extensions.show
import com.dravabex.gameframework.R

class LocalPlayersListSelectorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr){

    /**
     * Keys must match entries of the string array. Entries with no matching key are skipped, and
     * rows whose key is absent from the array get no data.
     */
    private lateinit var availablePlayer: Map<String, LocalPlayersListSelectorItemView>

    var executeAction: ((Pair<String, Int>) -> Unit)? = null
        set(value) {
            field = value
            // Copies the current callback into every row. availablePlayer is already filled in
            // init.
            addActions()
        }

    init {
        createLayout()
        initAvailablePlayers()
    }

    private fun initAvailablePlayers(){
        availablePlayer = mapOf(
            "local_player" to findViewById(R.id.playerHuman),
            "bot_1" to findViewById(R.id.playerBot1),
            "bot_2" to findViewById(R.id.playerBot2),
            "bot_3" to findViewById(R.id.playerBot3)
        )
    }

    fun renderData(){
        renderPlayers()
    }

    private fun renderPlayers(){
        // The array index becomes the colour index, so the third entry gets position 2.
        resources.getStringArray(R.array.local_players_list).forEachIndexed { index, playerName ->
            playerName?.let{
                renderPlayer(it, index)
            }
        }
    }

    private fun renderPlayer(playerName: String, position: Int){
        // Only rows that received data are passed to show.
        availablePlayer[playerName]?.let {
            it.data = playerName to position
            show(it)
        }
    }

    private fun addActions(){
        availablePlayer.forEach { (_, component) ->
            component.executeAction = executeAction
        }
    }

    private fun createLayout(){
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        inflateView(this, R.layout.layout_local_players_list_selector, true)
    }
}
