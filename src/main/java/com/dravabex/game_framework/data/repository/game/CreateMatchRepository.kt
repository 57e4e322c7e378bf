/*
 * Routes match creation to a local or a remote data source based on the player ids. The created
 * match is handed to the dispatch callback rather than returned.
 */
package com.dravabex.game_framework.data.repository.game

import com.dravabex.game_framework.data.datasource.game.CreateMatchLocalDataSource
import com.dravabex.game_framework.data.datasource.game.CreateMatchRemoteDataSource
import com.dravabex.game_framework.domain.models.game.Match

internal class CreateMatchRepository<B, M>(
        private val createMatchRemoteDataSource: CreateMatchRemoteDataSource<B, M>,
        private val createMatchLocalDataSource: CreateMatchLocalDataSource<B, M>
) : (Int, List<String>, Map<String, String>, (Match<B, M>) -> Unit) -> Unit {
    override fun invoke(
            playersNumber: Int,
            playersId: List<String>,
            parameters: Map<String, String>,
            dispatch: (Match<B, M>) -> Unit
    ) {
        // Creation is local when any id equals "local_player" or the first id starts with "bot_";
        // for example, ["bot_1", "u2"] goes local. Only the remote source receives the parameters
        // map.
        if (playersId.contains("local_player") || (playersId.isNotEmpty() && playersId[0].startsWith("bot_"))) {
            createMatchLocalDataSource(
                    playersNumber, playersId, dispatch
            )
        } else {
            createMatchRemoteDataSource(playersNumber, playersId, parameters, dispatch)
        }
    }
}
