/*
 * Renders one player's row in match details: a chip colour, the name or a waiting text when player
 * is null, and a points text or an out-of-match text. setCurrentPlayerStatus and
 * clearCurrentPlayerStatus switch both text views between a selected style and a normal style.
 * setData never changes the style, so callers restyle separately, and the styles persist across
 * later setData calls.
 */
package com.dravabex.game_framework.presentation.players

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.TextViewCompat

import com.dravabex.game_framework.domain.models.game.OUT_OF_GAME_POINTS
import com.dravabex.game_framework.domain.models.game.Player
import com.dravabex.game_framework.presentation.extensions.inflateView
import com.dravabex.gameframework.R

class MatchDetailsItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): LinearLayout(context, attrs, defStyleAttr){

    init {
        createLayout()
    }

    /**
     * points defaults to 0, which picks the zero plural form. A null player still gets a chip in
     * the given colour.
     */
    fun setData(player: Player?, playerColor: Int, points: Int = 0){
        findViewById<PlayerChipView>(R.id.playerChipView).renderPlayer(player to playerColor)
        findViewById<TextView>(R.id.playerName).text = player?.name ?: resources.getString(R.string.waiting)
        findViewById<TextView>(R.id.pointsView).text = when {
            // The plural form follows the count, e.g. 1 picks the singular form. Any negative
            // value other than OUT_OF_GAME_POINTS still takes this branch.
            points != OUT_OF_GAME_POINTS -> resources.getQuantityString(R.plurals.points, points, points)
            else -> resources.getString(R.string.out_of_match_text)
        }
    }

    /**
     * Applies the selected appearance to the name and points texts. Until clearCurrentPlayerStatus
     * is called, they keep it.
     */
    fun setCurrentPlayerStatus(){
        TextViewCompat.setTextAppearance(findViewById<TextView>(R.id.playerName), R.style.PlayerDetails_MatchDetails_Selected)
        TextViewCompat.setTextAppearance(findViewById<TextView>(R.id.pointsView), R.style.PlayerDetails_MatchDetails_Selected)
    }

    fun clearCurrentPlayerStatus(){
        TextViewCompat.setTextAppearance(findViewById<TextView>(R.id.playerName), R.style.PlayerDetails_MatchDetails)
        TextViewCompat.setTextAppearance(findViewById<TextView>(R.id.pointsView), R.style.PlayerDetails_MatchDetails)
    }

    private fun createLayout(){
        // Unlike the other views here, no layout params are set, so they come from the parent or
        // the inflated layout.
        inflateView(this, R.layout.layout_match_details_item, true)
    }
}
