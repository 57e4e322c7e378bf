/*
 * Creates a match through the Koin-provided LocalGame and passes it to the caller's callback.
 */
package com.dravabex.game_framework.data.datasource.game

import com.dravabex.game_framework.Constants.Companion.LOCAL_GAME_CLASS
import com.dravabex.game_framework.domain.models.game.LocalGame
import com.dravabex.game_framework.domain.models.game.Match
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent.getKoin

class CreateMatchLocalDataSource<B, M> : (Int, List<String>, ((Match<B, M>) -> Unit)) -> Unit {

    private val localGame: LocalGame<B, M> by getKoin().inject(named(LOCAL_GAME_CLASS))

    override fun invoke(playersNumber: Int, playersId: List<String>, dispatch: (Match<B, M>) -> Unit) {
        // The callback goes to createMatch as well, so the game can deliver a match itself. A
        // non-null return value is dispatched here at once, and null dispatches nothing.
        localGame.createMatch(playersNumber, playersId, dispatch)?.let(dispatch)
    }
}
