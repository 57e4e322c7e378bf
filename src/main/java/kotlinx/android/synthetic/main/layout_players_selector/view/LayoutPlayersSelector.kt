// Replaces the Kotlin Android Extensions synthetic accessors of layout_players_selector (there is
// no such plugin for Maven): each property looks its view up by id in the receiver, as
// PlayersSelectorView reads them after inflating that layout.
package kotlinx.android.synthetic.main.layout_players_selector.view

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dravabex.game_framework.presentation.players.PlayersListSelectorView
import com.dravabex.gameframework.R

/**
 * Each access searches the receiver's view tree again. Nothing is cached, so repeated reads repeat
 * the lookup.
 */
val View.addPlayer: View get() = findViewById<View>(R.id.addPlayer)

val View.removePlayer: View get() = findViewById<View>(R.id.removePlayer)

/**
 * The generic type only casts the found view. The id must name a TextView in the layout.
 */
val View.playerNumber: TextView get() = findViewById<TextView>(R.id.playerNumber)

/**
 * This must be a PlayersListSelectorView in the inflated layout, or the cast fails on access.
 */
val View.playersList: PlayersListSelectorView get() = findViewById<PlayersListSelectorView>(R.id.playersList)

/**
 * This holds the extra-parameter rows. It is typed only as a ViewGroup.
 */
val View.extraParamList: ViewGroup get() = findViewById<ViewGroup>(R.id.extraParamList)
