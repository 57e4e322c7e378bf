/*
 * Opens the FirebaseUI sign-in screen with Google as the only provider and Smart Lock on. The
 * outcome returns to the activity under the given request code.
 */
package com.dravabex.game_framework.data.datasource.user

import android.app.Activity
import com.firebase.ui.auth.AuthUI

class UserLogInRemoteDataSource(
    private val activity: Activity
) : (Int) -> Unit {

    override fun invoke(actionCode: Int) {
        activity.startActivityForResult(
            AuthUI.getInstance()
                .createSignInIntentBuilder()
                .setAvailableProviders(
                    listOf(
                        AuthUI.IdpConfig.GoogleBuilder().build()
                    )
                )
                .setIsSmartLockEnabled(true, true)
                .build(),
            actionCode
        )
    }
}
