package com.dravabex.game_framework.data.repository.user

import com.dravabex.game_framework.data.datasource.user.UserLogOutRemoteDataSource
import com.dravabex.game_framework.data.storage.SharedPreferencesController
import com.dravabex.game_framework.domain.models.user.User
import com.dravabex.game_framework.domain.models.user.clear

class SignOutRepository(
    private val user: User,
    private val signOutRemoteDataSource: UserLogOutRemoteDataSource,
    private val sharedPreferencesController: SharedPreferencesController
) :
    (() -> Unit) -> Unit {
    override fun invoke(dispatch: () -> Unit) {
        /**
         * Delegating to [UserLogOutRemoteDataSource] which will
         * delete the user`s remote data
         *
         * Then is clean up the [user] instance data
         *
         * Then clean all user values from shared preferences
         *
         * Finally deferring the job on [dispatch] param
         */
        signOutRemoteDataSource.invoke {
            // Local state is cleared only after the remote source calls back, so a remote call
            // that never completes keeps the user signed in.
            user.clear()
            sharedPreferencesController.clearUser()
            // Dispatch runs only after both the instance and shared preferences are cleared.
            dispatch()
        }
    }
}
