/*
 * Collects every match by reading the local source and then the remote source, then concatenating
 * the two lists with local entries first.
 */
package com.dravabex.game_framework.data.repository.game

import com.dravabex.game_framework.data.datasource.game.GetMatchesLocalDataSource
import com.dravabex.game_framework.data.datasource.game.GetMatchesRemoteDataSource
import com.dravabex.game_framework.domain.models.game.Match
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Suppress("UNCHECKED_CAST")
class GetMatchesRepository<B, M>(
        private val getMatchesRemoteDataSource: GetMatchesRemoteDataSource<B, M>,
        private val getMatchesLocalDataSource: GetMatchesLocalDataSource<B, M>
) {
    /**
     * Must be called from a coroutine. withContext runs both source calls, one after the other, on
     * the IO dispatcher instead of the caller's thread.
     */
    suspend operator fun invoke(): List<Match<B, M>> = withContext(Dispatchers.IO) {
        val local = getMatchesLocalDataSource()
        val remote = getMatchesRemoteDataSource()
        listOf(local, remote).flatten()
    }
}
