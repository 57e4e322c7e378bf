/*
 * Plain-call forms of the view helpers, for call sites that pass the view as an argument. Each one
 * only forwards to the extension of the same name and adds no logic.
 */
package com.dravabex.game_framework.presentation.extensions

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

// The same helpers in the plain call form the views also use, e.g. show(view) for view.show().
// They live apart from ViewExtensions.kt because each pair compiles to the same JVM signature.

fun inflateView(parent: ViewGroup, layoutId: Int, attachToRoot: Boolean = false): View =
    parent.inflateView(layoutId, attachToRoot)

/**
 * This is equivalent to view.show(). It sets the view to VISIBLE and nothing else.
 */
fun show(view: View) = view.show()

fun gone(view: View) = view.gone()

fun clear(textView: TextView) = textView.clear()
