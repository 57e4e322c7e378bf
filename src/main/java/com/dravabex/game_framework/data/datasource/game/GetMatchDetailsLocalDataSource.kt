/*
 * Serves match details from the locally held game by handing the match id and callback to the
 * LocalGame bound as "LocalGame", which decides when dispatch runs.
 */
package com.dravabex.game_framework.data.datasource.game

import com.dravabex.game_framework.domain.models.game.LocalGame
import com.dravabex.game_framework.domain.models.game.Match
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent.getKoin

internal class GetMatchDetailsLocalDataSource<B, M>: (String, (Match<B, M>, String?) -> Unit) -> Unit {

    private val localGame: LocalGame<B, M> by getKoin().inject(named("LocalGame"))

    override fun invoke(matchId: String, dispatch: (Match<B, M>, String?) -> Unit) {
        localGame.getMatchDetails(matchId, dispatch)
    }

}
