/*
 * Calls the "signIn" Firebase callable function with this game's id and the "android" platform. It
 * parses the reply into a sign-up response and passes its user to the callback.
 */
package com.dravabex.game_framework.data.datasource.user

import android.content.Context
import com.dravabex.game_framework.data.model.user.SignUpResponse
import com.dravabex.game_framework.domain.models.user.User
import com.dravabex.gameframework.R
import com.google.firebase.functions.FirebaseFunctions
import com.google.gson.Gson

class SignInRemoteDataSource(private val context: Context) : ((User) -> Unit) -> Unit {

    override fun invoke(dispatch: (User) -> Unit) {
        FirebaseFunctions.getInstance()
            .getHttpsCallable("signIn")
            .call(hashMapOf(
                "gameId" to context.resources.getString(R.string.game_id),
                "platform" to "android"
            ))
            .continueWith { task ->
                task.result?.let {
                    // Gson parses the returned data's string form; a null task result yields null
                    // instead.
                    Gson()
                        .fromJson(it.data.toString(), SignUpResponse::class.java)
                        .user
                }
            }
            .addOnSuccessListener {
                // A null user means there is no usable reply, so the callback is skipped.
                if (it == null)
                    return@addOnSuccessListener
                dispatch(it)
            }
            .addOnFailureListener {
                // Failures are only printed, so the callback never runs for them.
                it.printStackTrace()
            }
    }
}
