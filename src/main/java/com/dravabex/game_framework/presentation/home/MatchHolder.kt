/*
 * RecyclerView holder that leaves binding to a caller-supplied function. The secondary constructor
 * inflates the item layout from the parent, and fillViewWith passes the item view and the match to
 * that function.
 */
package com.dravabex.game_framework.presentation.home

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dravabex.game_framework.domain.models.game.Match
import com.dravabex.game_framework.presentation.extensions.inflateView

class MatchHolder(view: View, private val initializer: (View, Match<*, *>) -> Unit) : RecyclerView.ViewHolder(view) {

    constructor(parent: ViewGroup, layoutId: Int, initializer: (View, Match<*, *>) -> Unit) : this(
        parent.inflateView(layoutId),
        initializer
    )

    public fun fillViewWith(match: Match<*, *>) = initializer(itemView, match)

}
