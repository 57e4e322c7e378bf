/*
 * Maps a match and a turn number to the match returned by a history data source that Koin
 * supplies.
 */
package com.dravabex.game_framework.data.repository.game

import com.dravabex.game_framework.data.datasource.game.GetMatchHistoryDataSource
import com.dravabex.game_framework.domain.models.game.Match
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent

@Suppress("UNCHECKED_CAST")
class GetMatchHistoryRepository<B, M> : (Match<B, M>, Int) -> Match<B, M> {


    /**
     * Resolved lazily from Koin under the name "GetHistoryDataSource" on first use, so that
     * binding must be registered before invoke runs.
     */
    private val getMatchHistoryDataSource
            by KoinJavaComponent.getKoin().inject<GetMatchHistoryDataSource<B, M>>(named("GetHistoryDataSource"))

    override fun invoke(match: Match<B, M>, turnNumber: Int): Match<B, M> {
        return getMatchHistoryDataSource(match, turnNumber)
    }
}
