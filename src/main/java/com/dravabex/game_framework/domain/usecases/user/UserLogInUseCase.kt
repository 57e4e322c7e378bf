/*
 * Starts a login with an integer action code, handing it unchanged to the remote data source and
 * returning nothing.
 */
package com.dravabex.game_framework.domain.usecases.user

import com.dravabex.game_framework.data.datasource.user.UserLogInRemoteDataSource

class UserLogInUseCase(
    private val userLogInRemoteDataSource: UserLogInRemoteDataSource
) : (Int) -> Unit {
    override fun invoke(actionCode: Int) =
        userLogInRemoteDataSource(actionCode)
}
