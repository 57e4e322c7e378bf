/*
 * Reads matches from the LocalGame that Koin injects, and turns a null result or any thrown
 * Exception into an empty list, so callers get a list rather than null or an exception.
 */
package com.dravabex.game_framework.data.datasource.game

import com.dravabex.game_framework.domain.models.game.LocalGame
import com.dravabex.game_framework.domain.models.game.Match
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent.getKoin

class GetMatchesLocalDataSource<B, M> : () -> List<Match<B,M>> {

    private val localGame: LocalGame<B,M> by getKoin().inject(named("LocalGame"))

    override fun invoke(): List<Match<B,M>> {
        return try {
            localGame.getMatches() ?: emptyList()
        } catch (ex: Exception) {
            emptyList<Match<B,M>>()
        }
    }
}
