/*
 * Signs the user out through the sign-out repository, passing along a no-argument callback for the
 * repository to invoke.
 */
package com.dravabex.game_framework.domain.usecases.user

import com.dravabex.game_framework.data.repository.user.SignOutRepository

class UserLogOutUseCase(
    private val signOutRepository: SignOutRepository
) : (() -> Unit) -> Unit {
    override fun invoke(dispatch: () -> Unit) = signOutRepository(dispatch)
}
