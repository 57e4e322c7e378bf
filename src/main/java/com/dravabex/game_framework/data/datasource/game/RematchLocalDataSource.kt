/*
 * Starts a rematch on the device by passing the dispatch callback to a LocalGame fetched from
 * Koin, then dispatches the Match it returns.
 */
package com.dravabex.game_framework.data.datasource.game

import android.content.Context
import com.dravabex.game_framework.domain.models.game.LocalGame
import com.dravabex.game_framework.domain.models.game.Match
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent

class RematchLocalDataSource<B, M>(private val context: Context) : (String, (Match<B, M>) -> Unit) -> Unit {

    /**
     * Fetched from Koin's root scope by the "LocalGame" qualifier on first use, with no locking.
     */
    private val localGame: LocalGame<B, M> by lazy(LazyThreadSafetyMode.NONE) {
        KoinJavaComponent.getKoin()._scopeRegistry.rootScope.get(
            LocalGame::class, named("LocalGame")
        )
    }

    override fun invoke(matchId: String, dispatch: (Match<B, M>) -> Unit) {
        // The same dispatch is both handed to rematch and given its return value.
        dispatch(localGame.rematch(dispatch))
    }
}
