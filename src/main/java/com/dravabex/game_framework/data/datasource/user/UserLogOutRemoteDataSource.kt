/*
 * Signs out through FirebaseUI, then runs the callback once sign-out completes, whether it
 * succeeded or failed.
 */
package com.dravabex.game_framework.data.datasource.user

import android.content.Context
import com.firebase.ui.auth.AuthUI

class UserLogOutRemoteDataSource(private val context: Context) : (() -> Unit) -> Unit {

    override fun invoke(dispatch: () -> Unit) {
        AuthUI
            .getInstance()
            .signOut(context)
            .addOnCompleteListener {
                dispatch()
            }
    }
}
