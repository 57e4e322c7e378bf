/*
 * Recycler adapter over a flat list of typed match-list items. The view type is the ordinal of
 * each item's enum type. The curried holdersCreator maps that ordinal to a holder factory that is
 * applied to the parent. update replaces the whole list and redraws everything.
 */
package com.dravabex.game_framework.presentation.home

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dravabex.game_framework.domain.models.game.Match

class MatchesAdapter(private val holdersCreator: (Int) -> (ViewGroup) -> MatchHolder) : RecyclerView.Adapter<MatchHolder>() {

    private val matches = mutableListOf<MatchListItem<Match<*, *>>>()

    /**
     * holdersCreator(viewType) picks a factory, and applying it to parent builds the holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = holdersCreator(viewType)(parent)

    override fun getItemCount() = matches.size

    override fun onBindViewHolder(holder: MatchHolder, position: Int) {
        // Items without a model, such as header rows, are left as inflated and nothing is bound.
        matches[position].model?.let { holder.fillViewWith(it) }
    }

    override fun getItemViewType(position: Int) = matches[position].type.ordinal

    /**
     * clear already notifies, so a single update call sends two full refreshes, one empty and one
     * with the new items.
     */
    fun update(newMatches: List<MatchListItem<Match<*, *>>>) {
        clear()
        matches.addAll(newMatches)
        notifyDataSetChanged()
    }

    fun clear() {
        matches.clear()
        notifyDataSetChanged()
    }
}
