/*
 * One tappable row in the list of players that can be added. It shows a colour chip and a label
 * looked up from string resources, and hands its data pair to executeAction when clicked.
 */
package com.dravabex.game_framework.presentation.players

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dravabex.game_framework.presentation.extensions.inflateView
import com.dravabex.gameframework.R

class LocalPlayersListSelectorItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr){

    /**
     * Holds the resource name and the colour index, as in the selected-item view.
     */
    var data: Pair<String, Int> = "" to -1
        set(value) {
            field = value
            renderData()
        }

    var executeAction: ((Pair<String, Int>) -> Unit)? = null

    init {
        createLayout()
    }

    private fun renderData(){
        findViewById<PlayerChipView>(R.id.playerChipView).renderPlayer(null to data.second)
        findViewById<TextView>(R.id.opponentName).text = resources.getString(
            resources.getIdentifier(data.first, "string", context.packageName))
        // The listener is set on every render and reads executeAction only when clicked. The
        // callback can therefore be assigned before or after data, and a tap before any data is
        // set does nothing.
        setOnClickListener {
            executeAction?.invoke(data)
        }
    }

    private fun createLayout(){
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        inflateView(this, R.layout.layout_local_players_list_selector_item, true)
    }
}
