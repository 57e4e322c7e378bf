/*
 * Routes a rematch request for a match id to the local or remote data source, and that source
 * delivers the resulting match to the given callback.
 */
package com.dravabex.game_framework.data.repository.game

import com.dravabex.game_framework.data.datasource.game.RematchLocalDataSource
import com.dravabex.game_framework.data.datasource.game.RematchRemoteDataSource
import com.dravabex.game_framework.domain.models.game.Match

class RematchRepository<B, M>(
    private val rematchRemoteDataSource: RematchRemoteDataSource<B, M>,
    private val rematchLocalDataSource: RematchLocalDataSource<B, M>
) : (String, (Match<B, M>) -> Unit) -> Unit {
    override fun invoke(matchId: String, dispatch: (Match<B, M>) -> Unit) {
        // Ids that start with local_, such as local_7, go to the local source; all other ids go to
        // the remote one.
        if (matchId.startsWith("local_"))
            rematchLocalDataSource.invoke(matchId, dispatch)
        else
            rematchRemoteDataSource.invoke(matchId, dispatch)
    }
}
