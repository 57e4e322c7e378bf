/*
 * A tappable row in the player picker that shows a player's chip and name and flips its selection
 * on each click. Any assignment to isPlayerSelected, whether from a click or a caller, restyles
 * the name at once through renderSelection. setData applies the current selection style again
 * after filling in the row. player is set only by setData, so reading it before then throws.
 */
package com.dravabex.game_framework.presentation.players

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.TextViewCompat

import com.dravabex.game_framework.domain.models.game.Player
import com.dravabex.game_framework.presentation.extensions.inflateView
import com.dravabex.gameframework.R

class PlayersListSelectorItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): LinearLayout(context, attrs, defStyleAttr) {

    lateinit var player: Player
    /**
     * The custom setter keeps the name style in step with the flag on every assignment, even when
     * the value does not change.
     */
    var isPlayerSelected: Boolean = false
            set(value) {
                field = value
                renderSelection()
            }


    init {
        createLayout()
        initActions()
    }

    fun setData(player: Player, colorIndex: Int) {
        this.player = player

        val playerChip = findViewById<PlayerChipView>(R.id.playerChipView)
        playerChip.renderPlayer(player to colorIndex)

        val playerName = findViewById<TextView>(R.id.playerName)
        playerName.text = player.name

        renderSelection()
    }

    private fun initActions() {
        setOnClickListener {
            // The toggle goes through the property so that the setter restyles the name.
            isPlayerSelected = !isPlayerSelected
        }
    }

    private fun renderSelection() {
        if(isPlayerSelected) renderPlayerSelected() else clearPlayerSelected()
    }

    private fun renderPlayerSelected() {
        TextViewCompat.setTextAppearance(
            findViewById<TextView>(R.id.playerName),
            R.style.PlayerDetails_PlayerSelection_Selected
        )
    }

    private fun clearPlayerSelected() {
        TextViewCompat.setTextAppearance(
            findViewById<TextView>(R.id.playerName),
            R.style.PlayerDetails_PlayerSelection
        )
    }

    private fun createLayout() {
        inflateView(this, R.layout.layout_players_list_selector_item, true)
    }

}
