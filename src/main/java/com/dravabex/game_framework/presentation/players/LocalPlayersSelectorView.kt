/*
 * Combines the selector list with a playerList container of chosen players. Tapping a list row
 * appends a LocalPlayerSelectedItemView unless the container already holds max_number_players
 * children, and each added view's remove button takes it back out. Nothing checks whether a player
 * is already selected, so the same one can be added twice. getPlayerSelected returns the resource
 * names in container order.
 */
package com.dravabex.game_framework.presentation.players

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import androidx.core.view.children

import com.dravabex.game_framework.presentation.extensions.inflateView
import com.dravabex.gameframework.R

class LocalPlayersSelectorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): LinearLayout(context, attrs, defStyleAttr){

    private val maxPlayersNumber: Int

    init {
        // Parsed from a string resource, so a non-numeric value throws NumberFormatException
        // during construction.
        maxPlayersNumber = resources.getString(R.string.max_number_players).toInt()
        // Inflation must come before initActions and renderData, which both look up inflated
        // children.
        createLayout()
        initActions()
        renderData()
    }

    fun getPlayerSelected(): List<String>{
        // Casts every child, so any other view type in playerList would throw ClassCastException.
        return findViewById<LinearLayout>(R.id.playerList).children.map {
            (it as LocalPlayerSelectedItemView).data.first
        }.toList()
    }

    private fun initActions(){
        findViewById<LocalPlayersListSelectorView>(R.id.playerSelectorList).executeAction = {
            if(findViewById<LinearLayout>(R.id.playerList).childCount < maxPlayersNumber){
                val localPlayerSelectedItemView = LocalPlayerSelectedItemView(context)
                localPlayerSelectedItemView.data = it.first to it.second
                localPlayerSelectedItemView.executeAction = { playerSelected ->
                    findViewById<LinearLayout>(R.id.playerList).removeView(playerSelected)
                }
                findViewById<LinearLayout>(R.id.playerList).addView(localPlayerSelectedItemView)
                refreshLayout()
            }
        }
    }

    private fun renderData(){
        findViewById<LocalPlayersListSelectorView>(R.id.playerSelectorList).renderData()
    }

    private fun refreshLayout(){
        // Requests a redraw and a new layout pass after the child is added.
        invalidate()
        forceLayout()
    }

    private fun createLayout(){
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        inflateView(this, R.layout.layout_local_players_selector, true)
    }
}
