/*
 * Returns the current user: remote login status is checked first, and only when it reports a login
 * is the stored profile read from shared preferences.
 */
package com.dravabex.game_framework.domain.usecases.user

import com.dravabex.game_framework.data.datasource.user.IsUserLoggedRemoteDataSource
import com.dravabex.game_framework.data.storage.SharedPreferencesController
import com.dravabex.game_framework.domain.models.user.User

class RetrieveUserUseCase(
    private val isUserLoggedRemoteDataSource: IsUserLoggedRemoteDataSource,
    private val sharedPreferencesController: SharedPreferencesController,
) : () -> User {
    override fun invoke(): User =
        if (isUserLoggedRemoteDataSource().not()) {
            // Stored user data is cleared when there is no remote login, so a later call cannot
            // return an old profile.
            sharedPreferencesController.clearUser()
            // A default User is returned here and also when nothing is stored.
            User()
        } else
            sharedPreferencesController.getUser()
                ?: User()
}
