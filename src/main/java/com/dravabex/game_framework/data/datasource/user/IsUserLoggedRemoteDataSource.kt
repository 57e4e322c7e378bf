/*
 * Reports whether Firebase Auth currently holds a signed-in user, returned as a plain boolean.
 */
package com.dravabex.game_framework.data.datasource.user

import com.google.firebase.auth.FirebaseAuth

class IsUserLoggedRemoteDataSource : () -> Boolean {

    override fun invoke(): Boolean {
        val auth = FirebaseAuth.getInstance()
        return auth.currentUser != null
    }
}
