/*
 * Wraps a Material dialog that hosts one LocalPlayersSelectorView. The caller sets the title, view
 * and button, shows the dialog, and then reads the selection through getData, usually from inside
 * the positive-button listener.
 */
package com.dravabex.game_framework.presentation.home

import android.content.Context
import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog

import com.dravabex.game_framework.presentation.players.LocalPlayersSelectorView
import com.dravabex.gameframework.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Local match dialog: the players (human and bots) who play on this device.
 */
class CreateLocalMatchDialogBuilder(context: Context) {

    private val builder = MaterialAlertDialogBuilder(context, R.style.MaterialAlertDialog)
    /**
     * The selector is created once with the builder, so getData reads the same instance the dialog
     * shows.
     */
    private val localPlayersSelectorView = LocalPlayersSelectorView(context)

    fun setTitle(titleId: Int) = apply { builder.setTitle(titleId) }

    fun setData() = apply { builder.setView(localPlayersSelectorView) }

    fun setPositiveButton(textId: Int, listener: DialogInterface.OnClickListener) = apply {
        builder.setPositiveButton(textId, listener)
    }

    /**
     * Number of players picked and their ids, in the order they were added.
     */
    fun getData(): Pair<Int, List<String>> {
        // This reads the current selection at call time. Call it while the dialog's view still
        // holds the user's picks.
        val players = localPlayersSelectorView.getPlayerSelected()
        // The count always equals the list size. For example, picking "local_player" and "bot_1"
        // gives (2, [local_player, bot_1]).
        return players.size to players
    }

    fun show(): AlertDialog = builder.show()
}
