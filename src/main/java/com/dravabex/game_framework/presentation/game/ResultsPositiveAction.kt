/*
 * Click handler for the results dialog. It shows the loading state, asks for a rematch of the
 * given match, and passes a non-null reply to the activity.
 */
package com.dravabex.game_framework.presentation.game

import android.content.DialogInterface

import com.dravabex.game_framework.domain.models.game.Board
import com.dravabex.game_framework.domain.models.game.Match
import com.dravabex.game_framework.domain.models.game.Move
import com.dravabex.game_framework.domain.usecases.game.RematchUseCase
import org.koin.java.KoinJavaComponent

/**
 * Rematch button of the results dialog on [MatchActivity]: asks for the rematch of [match] and
 * shows the match that comes back.
 */
class ResultsPositiveAction(
    private val match: Match<Board, Move>,
    private val activity: MatchActivity
) : DialogInterface.OnClickListener {

    /**
     * This class is not an Android component, so the use case comes lazily from the global Koin
     * instance.
     */
    private val rematchUseCase: RematchUseCase<Board, Move> by KoinJavaComponent.getKoin().inject()

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Loading is shown before the asynchronous request, so it covers the wait.
        activity.showLoading()
        // A null rematch is dropped, and manageRematch is not called.
        rematchUseCase.invoke(match.matchId) { rematch ->
            rematch?.let { activity.manageRematch(it) }
        }
    }
}
