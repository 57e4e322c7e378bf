package com.dravabex.game_framework.presentation.home

import kotlin.comparisons.compareValues

// Sorts by the count held in the nested pair, highest first
class PlayersInMatchesComparator<T> : Comparator<T> {

    /**
     * Expects Pair<*, Pair<*, Int?>>; any other shape throws ClassCastException.
     */
    override fun compare(obj1: T, obj2: T): Int {
        val playerAndCount1 =
            (obj1 as Pair<*, *>).second as Pair<*, *>
        val playerAndCount2 =
            (obj2 as Pair<*, *>).second as Pair<*, *>

        // Swapped arguments give descending order with null last, e.g. 3, null, 5 sorts to 5, 3,
        // null.
        val count1 = playerAndCount1.second as Int?
        val count2 = playerAndCount2.second as Int?

        return compareValues(count2, count1)
    }
}
