/*
 * A LinearLayout for choosing a player count within bounds read from string resources. It can show
 * a list of available players and holds extra parameter views that Koin supplies by name. The init
 * block inflates the layout and adds the extra views first, then draws the count and button
 * backgrounds, then wires the add and remove clicks. Callers read the chosen count and the list
 * data through getData, and the merged extra parameters through getExtraParams.
 */
package com.dravabex.game_framework.presentation.players

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.view.children
import com.dravabex.game_framework.domain.models.game.Player
import com.dravabex.game_framework.presentation.extensions.gone
import com.dravabex.game_framework.presentation.extensions.inflateView
import com.dravabex.game_framework.presentation.extensions.show
import com.dravabex.game_framework.presentation.home.ExtraParamView
import com.dravabex.gameframework.R
import kotlinx.android.synthetic.main.layout_players_selector.view.*
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent

class PlayersSelectorView
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    
    // The string resource must parse as an integer, or toInt throws NumberFormatException while
    // the view is being constructed.
    private val minPlayersNumber = resources.getString(R.string.min_number_players).toInt()
    private val maxPlayersNumber = resources.getString(R.string.max_number_players).toInt()
    // Starts at the minimum and stays within the range because both click handlers change it only
    // when the new value is inside the bounds.
    private var playerNumbers = minPlayersNumber
    
    init {
        // createLayout must run first because the synthetic view references used by the next two
        // calls only resolve after inflation.
        createLayout()
        renderLayout()
        initActions()
    }
    
    private fun initActions() {
        addPlayer.setOnClickListener {
            // Checks the candidate value against both bounds: with a minimum of 2 and a maximum of
            // 6, a click at 6 tests 7, fails, and is ignored.
            if(minPlayersNumber <= playerNumbers + 1 && maxPlayersNumber >= playerNumbers + 1){
                playerNumbers++
                renderPlayerNumbers()
                renderButtons()
            }
        }
        
        removePlayer.setOnClickListener {
            if(minPlayersNumber <= playerNumbers - 1 && maxPlayersNumber >= playerNumbers - 1){
                playerNumbers--
                renderPlayerNumbers()
                renderButtons()
            }
        }
    }
    
    private fun renderLayout() {
        renderPlayerNumbers()
        renderButtons()
    }
    
    private fun renderPlayerNumbers() {
        playerNumber.text = playerNumbers.toString()
    }
    
    // The backgrounds only mark a button as disabled; it stays clickable, and the bound checks in
    // initActions keep the count in range.
    private fun renderButtons() {
        if (playerNumbers <= minPlayersNumber) {
            removePlayer.setBackgroundResource(R.drawable.players_number_bg_disabled)
        } else {
            removePlayer.setBackgroundResource(R.drawable.players_number_bg)
        }
        
        if (playerNumbers >= maxPlayersNumber) {
            addPlayer.setBackgroundResource(R.drawable.players_number_bg_disabled)
        } else {
            addPlayer.setBackgroundResource(R.drawable.players_number_bg)
        }
    }
    
    // Pairs the count with whatever playersList reports, and reads the list even when it is
    // hidden.
    fun getData(): Pair<Int,List<String>> = playerNumbers to playersList.getData()
    
    fun setAvailablePlayers(players: List<Player>) {
        // An empty list hides playersList with gone, so it takes no layout space; otherwise the
        // players are bound and the list is shown.
        if(players.isNotEmpty()) {
            playersList.setData(players)
            playersList.show()
        }
        else{
            playersList.gone()
        }
    }
    
    fun getExtraParams(): Map<String,String>{
        val extraParamsList = extraParamList.children
        val result: MutableMap<String,String> = mutableMapOf()
        // Children that are not ExtraParamView are skipped, and when two views return the same
        // key, the later child's value wins.
        extraParamsList.forEach {
            if(it is ExtraParamView){
                result.putAll(it.getParams())
            }
        }
        return result
    }
    
    /**
     * Method to create a layout from a .xml file
     *
     */
    private fun createLayout() {
        inflateView(R.layout.layout_players_selector, true)
    
        // Each array entry is used as a Koin qualifier name, and the views are added in array
        // order; the lazy inject is resolved at once by addView.
        val extraParamTypes = resources.getStringArray(R.array.extra_params)
        
        extraParamTypes.forEach { paramType ->
            val extraViewParam by KoinJavaComponent.getKoin().inject<ExtraParamView>(named(paramType))
            extraParamList.addView(extraViewParam)
        }
    }
    
    
}
