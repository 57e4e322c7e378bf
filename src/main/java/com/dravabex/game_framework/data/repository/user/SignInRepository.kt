package com.dravabex.game_framework.data.repository.user

import com.dravabex.game_framework.data.datasource.user.SignInRemoteDataSource
import com.dravabex.game_framework.data.storage.SharedPreferencesController
import com.dravabex.game_framework.domain.models.user.User
import com.dravabex.game_framework.domain.models.user.fillWith

class SignInRepository(
    private val user: User,
    private val signInRemoteDataSource: SignInRemoteDataSource,
    private val sharedPreferencesController: SharedPreferencesController
) :
    (() -> Unit) -> Unit {
    override fun invoke(dispatch: () -> Unit) {

        /**
         * Delegating to [SignInRemoteDataSource] to return the user remote data
         *
         * Filling the user properties related to permissions data
         *
         * Then saving to shared preferences all user data
         *
         * Finally deferring the job on [dispatch] param
         */
        signInRemoteDataSource.invoke { remoteUser: User ->
            user.fillWith(remoteUser)
            // Saving after fillWith stores the merged user, not the earlier local one.
            sharedPreferencesController.saveUser(user)
            // Dispatch runs last so callers see the filled and saved user; if the remote source
            // never calls back, nothing here runs.
            dispatch()
        }
    }
}
