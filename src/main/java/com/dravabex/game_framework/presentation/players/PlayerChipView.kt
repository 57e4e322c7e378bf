/*
 * Draws a player's round picture next to a tinted color dot. Both renderPlayer overloads and
 * clearData end in renderImage. It picks the picture (a URL, a drawable name or a numbered
 * default) and tints the dot with a color resource found by name from the player index. An index
 * that is negative or not below the max_number_players string resource falls back to the reset
 * picture and color, so -1 serves as the value for no player slot.
 */
package com.dravabex.game_framework.presentation.players

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout

import com.dravabex.game_framework.domain.models.game.Player
import com.dravabex.game_framework.domain.models.user.User
import com.dravabex.game_framework.presentation.extensions.inflateView
import com.dravabex.game_framework.presentation.extensions.loadCircularImage
import com.dravabex.game_framework.presentation.extensions.show
import com.dravabex.gameframework.R

class PlayerChipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Format names take the player index, e.g. index 2 gives user_2 and player_color_2; the
         * _reset names are the fallbacks.
         */
        private const val USER_IMAGE_FORMAT = "user_%d"
        private const val USER_IMAGE_DEFAULT = "user_reset"

        private const val PLAYER_COLOR_FORMAT = "player_color_%d"
        private const val PLAYER_COLOR_DEFAULT = "player_color_reset"
    }
    
    init {
        createLayout()
    }

    /**
     * A null Player still keeps the color for its index but gets the numbered default picture.
     */
    fun renderPlayer(playerInfo: Pair<Player?,Int>) {
        val imageUri = playerInfo.first?.picture
        val playerNumber = playerInfo.second
        renderImage(imageUri, playerNumber)
    }

    /**
     * A User has no slot index, so -1 forces the reset color and the user_reset default picture.
     */
    fun renderPlayer(user: User) {
        val imageUri = user.picture
        val defaultPlayer = -1
        renderImage(imageUri, defaultPlayer)
    }

    /**
     * With its default arguments, renderImage shows the reset picture and reset color, and the dot
     * stays visible.
     */
    fun clearData() {
        renderImage()
    }

    private fun renderImage(imageUri: String? = null, playerNumber: Int = -1) {
        val playerImage = findViewById<ImageView>(R.id.playerImage)
        playerImage.loadCircularImage(getImage(imageUri, playerNumber))

        findViewById<ImageView>(R.id.playerColor).setImageResource(R.drawable.player_chip_color)
        // The color id is looked up by name with getIdentifier and applied with SRC_IN, which
        // keeps the dot drawable's shape and replaces its color.
        findViewById<ImageView>(R.id.playerColor).setColorFilter(
            context.resources.getColor(
                resources.getIdentifier(
                    getColorResourceForPlayer(playerNumber),
                    "color",
                    context.packageName
                )
            ), PorterDuff.Mode.SRC_IN)
        findViewById<ImageView>(R.id.playerColor).show()
    }

    private fun getColorResourceForPlayer(playerNumber: Int): String {
        // The bound is a string resource parsed to Int; with 4, for example, indices 0 to 3 map to
        // player_color_0 to player_color_3, while 4 or -1 map to player_color_reset.
        val maxPlayersNumber = resources.getString(R.string.max_number_players).toInt()
        return if(playerNumber < 0 || maxPlayersNumber <= playerNumber) PLAYER_COLOR_DEFAULT else PLAYER_COLOR_FORMAT.format(playerNumber)
    }

    // Remote pictures are loaded by URL, anything else is a drawable name
    private fun getImage(picture: String?, playerNumber: Int): Any {
        if (picture != null) {
            // Any text starting with "http", which includes https, is passed to the image loader
            // as a string.
            var imageRes: Any? = if(picture.startsWith("http")) {
                picture
            } else {
                // getIdentifier returns 0 for an unknown name, so takeIf turns that into null and
                // control falls through to the default picture.
                getImageResource(picture).takeIf { it > 0 }
            }

            if(imageRes != null) {
                return imageRes
            }
        }

        return getDefaultImageResource(playerNumber)
    }

    private fun getImageResource(resourceName: String?): Int {
        return resources.getIdentifier(resourceName, "drawable", context.packageName)
    }

    /**
     * Returns a drawable id, typed as Any so that getImage can return either an id or a URL.
     */
    private fun getDefaultImageResource(playerNumber: Int): Any {
        val maxPlayersNumber = resources.getString(R.string.max_number_players).toInt()
        val defaultIconName = if(playerNumber < 0 || maxPlayersNumber <= playerNumber) USER_IMAGE_DEFAULT else USER_IMAGE_FORMAT.format(playerNumber)

        var defaultImage: Int = getImageResource(defaultIconName)
        // If a numbered default such as user_5 has no drawable, the lookup retries with
        // user_reset.
        if (defaultImage <= 0) {
            defaultImage = getImageResource(USER_IMAGE_DEFAULT)
        }

        return defaultImage
    }

    private fun createLayout() {
        inflateView(this, R.layout.layout_player_chip, true)
    }

}
