package com.dravabex.game_framework.presentation.home

import kotlin.comparisons.compareValues

// Sorts by the count held in the nested pair, highest first
class PlayersInMatchesComparator<T> : Comparator<T> {

    /**
     * Expects Pair<*, Pair<*, Int?>>; any other shape throws ClassCastException.
     */
    override fun compare(obj1: T, obj2: T): Int {
        val array1 =
            (obj1 as Pair<*, *>).second as Pair<*, *>
        val array2 =
            (obj2 as Pair<*, *>).second as Pair<*, *>

        // Swapped arguments give descending order with null last, e.g. 3, null, 5 sorts to 5, 3,
        // null.
        val position1 = array1.second as Int?
        val position2 = array2.second as Int?

        return compareValues(position2, position1)
    }
}
