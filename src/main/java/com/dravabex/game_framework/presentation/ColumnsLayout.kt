/*
 * Spreads views over the LinearLayout columns inside the inflated layout's baseView, with each new
 * view going to the column that holds the fewest views. Reads flatten the columns in order, so
 * indexes run through the whole first column before the second. The layout is inflated in init,
 * before any of these calls.
 */
package com.dravabex.game_framework.presentation

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import com.dravabex.game_framework.presentation.extensions.inflateView
import com.dravabex.gameframework.R

class ColumnsLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        createLayout()
    }

    /**
     * With column sizes 2, 1, 1, the view goes to the second column, because ties pick the first
     * smallest. With no LinearLayout columns, the child is dropped.
     */
    override fun addView(child: View) {
        findViewById<ConstraintLayout>(R.id.baseView)
            .children
            .filterIsInstance<LinearLayout>()
            .minByOrNull { it.childCount }
            ?.addView(child)
    }

    fun addAll(children: List<View>) {
        children.forEach {
            addView(it)
        }
    }

    fun getViews() = findViewById<ConstraintLayout>(R.id.baseView)
        .children
        .filterIsInstance<LinearLayout>()
        .flatMap { it.children }
        .toList()

    /**
     * Returns -1 when child is in no column; positions match getViews order.
     */
    override fun indexOfChild(child: View?): Int {
        return findViewById<ConstraintLayout>(R.id.baseView)
            .children
            .filterIsInstance<LinearLayout>()
            .flatMap { it.children }
            .indexOf(child)
    }

    /**
     * Throws for an index outside the flattened list.
     */
    fun getView(index: Int) =
        findViewById<ConstraintLayout>(R.id.baseView)
            .children
            .filterIsInstance<LinearLayout>()
            .flatMap { it.children }
            .toList()[index]

    /**
     * Only empties the columns; the columns themselves stay.
     */
    override fun removeAllViews() {
        findViewById<ConstraintLayout>(R.id.baseView)
            .children
            .filterIsInstance<LinearLayout>()
            .forEach { it.removeAllViews() }
    }

    private fun createLayout() {
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        )
        // Attaches the inflated layout to this view, which every baseView lookup depends on.
        inflateView(this@ColumnsLayout, R.layout.layout_columns_layout, true)
    }
}
