package com.dravabex.game_framework.domain.usecases.game

import com.dravabex.game_framework.data.datasource.game.ChallengeUsRemoteDataSource
import com.dravabex.game_framework.domain.models.game.Match

/**
 * Invokes the [ChallengeUsRemoteDataSource] to ask for a challenge a random online user.
 * */
class ChallengeUsUseCase<B, M>(
    private val challengeUsRemoteDataSource: ChallengeUsRemoteDataSource<B, M>
) : (((Match<B, M>) -> Unit)) -> Unit {

    /**
     * Dispatch is forwarded untouched; whether and when it runs is up to the data source.
     */
    override fun invoke(dispatch: (Match<B, M>) -> Unit) = challengeUsRemoteDataSource(dispatch)
}
