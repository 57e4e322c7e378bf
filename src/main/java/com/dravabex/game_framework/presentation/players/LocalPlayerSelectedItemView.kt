/*
 * Shows one chosen player as a colour chip and a label looked up from string resources, with a
 * remove button that hands this view to its owner's callback. The layout is inflated in init
 * before the click listener is attached, because the button is found among the inflated children.
 */
package com.dravabex.game_framework.presentation.players

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dravabex.game_framework.presentation.extensions.inflateView
import com.dravabex.gameframework.R
import com.google.android.material.floatingactionbutton.FloatingActionButton

class LocalPlayerSelectedItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr){

    /**
     * The first value is a string resource name used for the label and the second is the colour
     * index. The default pair is never rendered, because only assignments run the setter.
     */
    var data: Pair<String, Int> = "" to -1
        set(value) {
            field = value
            renderData()
        }

    var executeAction: ((View) -> Unit)? = null

    init {
        createLayout()
        initActions()
    }

    private fun renderData(){
        // The chip gets no Player object, only the colour index.
        findViewById<PlayerChipView>(R.id.playerChipView).renderPlayer(null to data.second)
        // getIdentifier returns 0 for an unknown name, and getString then throws
        // Resources.NotFoundException.
        findViewById<TextView>(R.id.playerSelectedName).text = resources.getString(
                resources.getIdentifier(data.first, "string", context.packageName))
    }

    private fun initActions(){
        findViewById<FloatingActionButton>(R.id.removePlayer).setOnClickListener {
            // Passes this view itself, so the owner can detach exactly this entry.
            executeAction?.invoke(this)
        }
    }

    private fun createLayout(){
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        inflateView(this, R.layout.layout_local_player_selected_item, true)
    }
}
