/*
 * The saved user is returned only while signed in. Saving while signed out leaves nothing
 * readable. After sign-in the user must be saved again before it can be retrieved.
 */
package com.dravabex.game_framework.domain.usecases.user

import com.dravabex.game_framework.data.storage.SharedPreferencesController
import com.dravabex.game_framework.domain.models.user.User
import com.dravabex.wayofthedragon.AppTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.koin.java.KoinJavaComponent.getKoin

class RetrieveUserUseCaseTest : AppTestBase() {

    @Test
    fun savedUserIsReadOnlyWhileSignedIn() {
        val preferences = getKoin().get<SharedPreferencesController>()
        val retrieve = RetrieveUserUseCase(getKoin().get(), preferences)
        val saved = User("wotd", "uid-1", "yes", "Ann", "pic")

        preferences.saveUser(saved)
        // While signed out, retrieval gives an empty User and the preferences read back null.
        assertEquals(User(), retrieve())
        assertNull(preferences.getUser())

        signIn()
        // Signed in but nothing saved since then, so retrieval is still empty.
        assertEquals(User(), retrieve())
        preferences.saveUser(saved)
        assertEquals(saved, retrieve())
    }
}
