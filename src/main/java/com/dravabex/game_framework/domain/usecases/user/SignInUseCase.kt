/*
 * Starts sign-in through the repository, passing on a no-argument callback that the repository
 * decides when to run.
 */
package com.dravabex.game_framework.domain.usecases.user

import com.dravabex.game_framework.data.repository.user.SignInRepository

class SignInUseCase(
    private val signInRepository: SignInRepository
) : (() -> Unit) -> Unit {
    override fun invoke(dispatch: () -> Unit) = signInRepository(dispatch)
}
