/*
 * Builds the end-of-match dialog step by step. Each setter returns this builder for chaining and
 * writes into one MaterialAlertDialogBuilder. show() then creates the dialog from whatever was
 * set.
 */
package com.dravabex.game_framework.presentation.game

import android.app.Activity
import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog

import com.dravabex.game_framework.domain.models.game.Match
import com.dravabex.game_framework.domain.models.game.Status
import com.dravabex.game_framework.presentation.home.MatchFinishedDetailsView
import com.dravabex.gameframework.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Results dialog of a finished match: a row per player and one positive button.
 */
class ResultsDialogBuilder(private val activity: Activity) {

    /**
     * All setters write into this one builder, so the order of calls only matters relative to
     * show().
     */
    private val builder = MaterialAlertDialogBuilder(activity, R.style.MaterialAlertDialog)

    fun setTitle(titleId: Int) = apply { builder.setTitle(titleId) }

    fun setData(match: Match<*, *>) = apply {
        // A new details view is built on each call. Its rows list the players sorted by place.
        builder.setView(MatchFinishedDetailsView(activity).apply { setData(match) })
    }

    fun setPositiveButton(match: Match<*, *>, listener: DialogInterface.OnClickListener) = apply {
        // A rematched match already has a rematch waiting, which the button joins; a finished
        // one asks for it.
        val textId = if (match.status == Status.REMATCHED) R.string.results_join_rematch else R.string.results_rematch
        // Any status other than REMATCHED gets the plain rematch label.
        builder.setPositiveButton(textId, listener)
    }

    /**
     * Setters called after this do not change the dialog that is already shown.
     */
    fun show(): AlertDialog = builder.show()
}
