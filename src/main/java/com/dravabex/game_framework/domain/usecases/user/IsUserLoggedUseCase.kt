/*
 * Reports whether a user is logged in by asking the remote data source on every call, with nothing
 * cached.
 */
package com.dravabex.game_framework.domain.usecases.user

import com.dravabex.game_framework.data.datasource.user.IsUserLoggedRemoteDataSource

class IsUserLoggedUseCase(
    private val isUserLoggedRemoteDataSource: IsUserLoggedRemoteDataSource
) : () -> Boolean {
    override fun invoke(): Boolean = isUserLoggedRemoteDataSource()
}
