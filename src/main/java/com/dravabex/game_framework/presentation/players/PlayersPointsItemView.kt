/*
 * A player's row on the in-game score board, with a chip, a points text and two optional symbol
 * icons. setPlayerInfo has to come before the first assignment to points, because the points
 * setter renders immediately and reads the lateinit playerInfo. A null player in the pair shows
 * the waiting text instead of points, so a slot can be displayed before it is filled. The
 * current-player style and each symbol are set and cleared by separate calls, and each call
 * changes only its own view.
 */
package com.dravabex.game_framework.presentation.players

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.TextViewCompat

import com.dravabex.game_framework.domain.models.game.OUT_OF_GAME_POINTS
import com.dravabex.game_framework.domain.models.game.Player
import com.dravabex.game_framework.presentation.extensions.gone
import com.dravabex.game_framework.presentation.extensions.inflateView
import com.dravabex.game_framework.presentation.extensions.show
import com.dravabex.gameframework.R

class PlayersPointsItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Initial value of points; no points text is rendered until points is first assigned,
         * because an initializer does not run the setter.
         */
        private const val POINTS_EMPTY = 0
    }

    private lateinit var playerInfo: Pair<Player?,Int>
    /**
     * Every assignment renders again, even when the value is the same.
     */
    var points: Int = POINTS_EMPTY
        set(value) {
            field = value
            renderPoints()
        }

    init {
        createLayout()
    }

    /**
     * Only the chip is redrawn here; the points text keeps its old content until points is
     * assigned again.
     */
    fun setPlayerInfo(playerInfo: Pair<Player?,Int>) {
        this.playerInfo = playerInfo
        renderPlayer()
    }

    fun setCurrentPlayerStatus() {
        TextViewCompat.setTextAppearance(
            findViewById<TextView>(R.id.pointsView),
            R.style.PlayerDetails_PlayerPoints_Selected
        )
    }

    fun clearCurrentPlayerStatus() {
        TextViewCompat.setTextAppearance(
            findViewById<TextView>(R.id.pointsView),
            R.style.PlayerDetails_PlayerPoints
        )
    }

    fun setExtraSymbol(extraImage: Int) {
        // A negative resource id, such as -1, means the symbol is hidden instead of set.
        if(extraImage < 0) {
            clearExtraSymbol()
            return
        }

        findViewById<ImageView>(R.id.extraSymbol).setImageResource(extraImage)
        findViewById<ImageView>(R.id.extraSymbol).show()
    }

    fun setSecondaryExtraSymbol(extraImage: Int) {
        if(extraImage < 0) {
            clearSecondaryExtraSymbol()
            return
        }

        findViewById<ImageView>(R.id.secondaryExtraSymbol).setImageResource(extraImage)
        findViewById<ImageView>(R.id.secondaryExtraSymbol).show()
    }

    fun clearExtraSymbol() {
        // Setting a transparent image and then gone removes both the old drawable and the space it
        // took in the row.
        findViewById<ImageView>(R.id.extraSymbol).setImageResource(android.R.color.transparent)
        findViewById<ImageView>(R.id.extraSymbol).gone()
    }

    fun clearSecondaryExtraSymbol() {
        findViewById<ImageView>(R.id.secondaryExtraSymbol).setImageResource(android.R.color.transparent)
        findViewById<ImageView>(R.id.secondaryExtraSymbol).gone()
    }

    private fun renderPlayer() {
        val playerChip = findViewById<PlayerChipView>(R.id.playerChipView)
        playerChip.renderPlayer(this.playerInfo)
    }

    private fun renderPoints() {
        // A null player, as in an empty slot, shows the waiting text whatever points holds.
        if(this.playerInfo.first != null) {
            val pointsItem = findViewById<TextView>(R.id.pointsView)
            val pointsText = if(points != OUT_OF_GAME_POINTS) {
                // points both picks the plural form and is the number shown; in English, for
                // example, 1 gives the singular form.
                resources.getQuantityString(R.plurals.points, points, points)
            } else {
                resources.getString(R.string.out_of_match_text)
            }
            pointsItem.text = pointsText
        } else {
            val pointsItem = findViewById<TextView>(R.id.pointsView)
            pointsItem.text = resources.getString(R.string.waiting)
        }
    }

    private fun createLayout() {
        inflateView(this, R.layout.layout_player_points_item, true)
    }

}
