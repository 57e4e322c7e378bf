/*
 * Shows one player's line in a finished-match summary: a colored chip, a caption with place and
 * name, and a caption with points. The view inflates its own layout when it is constructed, so
 * setData can find the chip and text views right away. setData fills all three parts from the
 * Player and Result. When the result's place is 1, it also gives both captions the winner text
 * appearance.
 */
package com.dravabex.game_framework.presentation.players

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.TextViewCompat

import com.dravabex.game_framework.domain.models.game.OUT_OF_GAME_POINTS
import com.dravabex.game_framework.domain.models.game.Player
import com.dravabex.game_framework.domain.models.game.Result
import com.dravabex.game_framework.presentation.extensions.inflateView
import com.dravabex.gameframework.R

class MatchFinishedDetailsItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): LinearLayout(context, attrs, defStyleAttr) {

    init {
        createLayout()
    }

    /**
     * The color index goes unchanged to PlayerChipView, which uses its reset color when the index
     * is negative or not below max_number_players.
     */
    fun setData(player: Player, color: Int, result: Result) {
        renderPlayerChip(player, color)
        renderPlayerInfo(player, result)
        renderPlayerPoints(result)
    }

    private fun renderPlayerChip(player: Player, color: Int) {
        val playerChip = findViewById<PlayerChipView>(R.id.playerChip)
        playerChip.renderPlayer(player to color)
    }

    private fun renderPlayerInfo(player: Player, result: Result) {
        val playerDetails = findViewById<TextView>(R.id.playerDetails)
        val playerNameText = playerDetails.context.resources.getString(R.string.result_player_details, result.place, player.name)
        playerDetails.text = playerNameText

        // Only place 1 changes the text appearance; for any other place, this method leaves the
        // appearance untouched.
        if(result.place == 1) {
            TextViewCompat.setTextAppearance(playerDetails, R.style.PlayerDetails_MatchResult_Winner)
        }
    }

    private fun renderPlayerPoints(result: Result) {
        val playerPoints = findViewById<TextView>(R.id.pointsDetails)
        // A points value equal to OUT_OF_GAME_POINTS shows the out-of-match text instead of
        // numbers. Otherwise points both picks the plural form and fills the first format
        // argument, with secondaryPoints as the second; in English, for example, 1 picks the
        // singular form.
        val playerPointsText = if(result.points != OUT_OF_GAME_POINTS) {
            playerPoints.resources.getQuantityString(R.plurals.result_points_details, result.points, result.points, result.secondaryPoints)
        } else {
            playerPoints.resources.getString(R.string.out_of_match_text)
        }
        playerPoints.text = playerPointsText

        if(result.place == 1) {
            TextViewCompat.setTextAppearance(playerPoints, R.style.PlayerDetails_MatchResult_Winner)
        }
    }

    private fun createLayout() {
        inflateView(this, R.layout.layout_match_finished_details_item, true)
    }

}
