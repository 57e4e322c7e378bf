/*
 * ColumnsLayout places each added view in the shortest column, taking column 0 on a tie. With
 * three views: v0 goes to column 0 (0 vs 0), v1 to column 1, and v2 to column 0 (tie again).
 * getViews lists column 0 and then column 1.
 */
package com.dravabex.game_framework.presentation

import android.view.View
import android.widget.LinearLayout
import com.dravabex.gameframework.R
import com.dravabex.wayofthedragon.AppTestBase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class ColumnsLayoutTest : AppTestBase() {

    @Test
    fun addedChildrenGoToTheShortestColumnFirstOneOnTies() {
        val layout = ColumnsLayout(RuntimeEnvironment.getApplication())
        val views = List(3) { View(layout.context) }
        layout.addAll(views)
        // This reads the children of one column in order.
        fun column(id: Int) = layout.findViewById<LinearLayout>(id).let { c -> List(c.childCount) { c.getChildAt(it) } }
        assertEquals(listOf(views[0], views[2]), column(R.id.columnsLayoutColumn0))
        assertEquals(listOf(views[1]), column(R.id.columnsLayoutColumn1))
        // The order is column by column, not the order the views were added.
        assertEquals(listOf(views[0], views[2], views[1]), layout.getViews())
    }
}
