package com.dravabex.game_framework.domain.usecases.game

import com.dravabex.game_framework.data.datasource.game.JoinMatchRemoteDataSource
import com.dravabex.game_framework.domain.models.game.Match

/**
 * Invokes [JoinMatchRemoteDataSource] passing [matchId] and [dispatch] as parameters; [dispatch]
 * receives the Match object.
 * */
internal class JoinMatchUseCase<B, M>(
    private val joinRemoteDataSource: JoinMatchRemoteDataSource<B, M>
) : (String, (Match<B, M>) -> Unit) -> Unit {

    /**
     * The joined Match arrives only through dispatch; this call itself returns Unit.
     */
    override fun invoke(matchId: String, dispatch: (Match<B, M>) -> Unit) =
        joinRemoteDataSource(matchId, dispatch)
}
