/*
 * Applies a move to a match kept on the device by passing it to the LocalGame bound in Koin as
 * "LocalGame", which reports the updated match and a nullable string through dispatch.
 */
package com.dravabex.game_framework.data.datasource.game

import com.dravabex.game_framework.domain.models.game.LocalGame
import com.dravabex.game_framework.domain.models.game.Match
import com.dravabex.game_framework.domain.models.game.Move
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent

class MakeAMoveLocalDataSource<B, M>: (Move, String, (Match<B, M>, String?) -> Unit) -> Unit {
    private val localGame: LocalGame<B, M>
        by lazy(LazyThreadSafetyMode.NONE) {
            KoinJavaComponent.getKoin().get<LocalGame<B, M>>(qualifier = named("LocalGame"))
        }

    override fun invoke(
        move: Move,
        matchId: String,
        dispatch: (Match<B, M>, String?) -> Unit
    ) {
        // Whether and when dispatch runs is decided entirely by LocalGame.
        localGame.makeAMove(move, matchId, dispatch)
    }
}
