package com.dravabex.game_framework.domain.usecases.game

import com.dravabex.game_framework.data.datasource.game.QuickMatchRemoteDataSource
import com.dravabex.game_framework.domain.models.game.Match

/**
 * Invokes [QuickMatchRemoteDataSource] passing [dispatch] to it, which receives the found match.
 * */
internal class QuickMatchUseCase<B, M>(
    private val quickMatchRemoteDataSource: QuickMatchRemoteDataSource<B, M>
) : (((Match<B, M>) -> Unit)) -> Unit {

    /**
     * Dispatch is handed over unchanged; nothing here decides when a match counts as found.
     */
    override fun invoke(dispatch: (Match<B, M>) -> Unit) = quickMatchRemoteDataSource(dispatch)
}
