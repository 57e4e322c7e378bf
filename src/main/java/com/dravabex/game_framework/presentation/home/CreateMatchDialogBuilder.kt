/*
 * Dialog for a new online match. It holds one PlayersSelectorView. setData fills the view with
 * candidate opponents and attaches it. getData and getExtraParams read the view's state when
 * called, usually from the positive-button listener after the user has chosen.
 */
package com.dravabex.game_framework.presentation.home

import android.content.Context
import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog

import com.dravabex.game_framework.domain.models.game.Player
import com.dravabex.game_framework.presentation.players.PlayersSelectorView
import com.dravabex.gameframework.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * New online match dialog: number of players, opponents from the listed matches and extra params.
 */
class CreateMatchDialogBuilder(context: Context) {

    private val builder = MaterialAlertDialogBuilder(context, R.style.MaterialAlertDialog)
    private val playersSelectorView = PlayersSelectorView(context)

    fun setTitle(titleId: Int) = apply { builder.setTitle(titleId) }

    fun setData(players: List<Player>) = apply {
        // Candidates are set before the view is attached, so the dialog shows them on first
        // display.
        playersSelectorView.setAvailablePlayers(players)
        builder.setView(playersSelectorView)
    }

    fun setPositiveButton(textId: Int, listener: DialogInterface.OnClickListener) = apply {
        builder.setPositiveButton(textId, listener)
    }

    /**
     * Number of players and the ids of the opponents picked.
     */
    fun getData(): Pair<Int, List<String>> = playersSelectorView.getData()

    /**
     * These are the extra match options chosen in the selector, as name-to-value strings.
     */
    fun getExtraParams(): Map<String, String> = playersSelectorView.getExtraParams()

    fun show(): AlertDialog = builder.show()
}
