/*
 * Stores the user as JSON and plain int values in one private SharedPreferences file, which is
 * looked up again on every call.
 */
package com.dravabex.game_framework.data.storage

import android.content.Context
import android.content.SharedPreferences
import com.dravabex.game_framework.domain.models.user.User
import com.google.gson.Gson

class SharedPreferencesController(
    private val context: Context,
    private val gson: Gson
) {
    companion object {
        private const val SHARED_PREFERENCES = "com.dravabex.gameframework.shared_preferences"
        private const val SHARED_PREFERENCES_USER = "user"
    }

    fun getUser(): User? {
        val sharedPreferences = getSharedPreferences()
        // A missing key yields the empty default, which is treated as no saved user. A stored
        // string is parsed back with Gson.
        val userSp = sharedPreferences?.getString(SHARED_PREFERENCES_USER, "")
        if (userSp != null) {
            if (userSp.isNotEmpty()) {
                return gson.fromJson(userSp, User::class.java)
            }
        }
        return null
    }

    fun saveUser(user: User) {
        val sharedPreferences = getSharedPreferences()
        // apply updates the in-memory copy at once and writes to disk in the background, so
        // getUser sees the new user immediately.
        sharedPreferences?.edit()?.putString(SHARED_PREFERENCES_USER, gson.toJson(user))?.apply()
    }

    fun clearUser() {
        val sharedPreferences = getSharedPreferences()
        sharedPreferences?.edit()?.remove(SHARED_PREFERENCES_USER)?.apply()
    }

    fun getIntValue(key: String): Int {
        val sharedPreferences = getSharedPreferences()
        // Returns 0 both for an absent key and for a stored 0.
        return sharedPreferences?.getInt(key, 0) ?: 0
    }

    fun putValue(key: String, value: Int) {
        val sharedPreferences = getSharedPreferences()
        sharedPreferences?.edit()?.putInt(key, value)?.apply()
    }

    private fun getSharedPreferences(): SharedPreferences? {
        return context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE)
    }
}
