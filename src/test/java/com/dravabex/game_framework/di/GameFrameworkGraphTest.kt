/*
 * Dependency-graph checks. The first test resolves every binding the screens, views and services
 * ask for. That includes parameterized bindings, named pages, deserializers, the local game, and
 * one named ExtraParamView per entry of R.array.extra_params. Adding a name to that array
 * therefore needs a matching binding. The second test checks that signing in fills the single
 * shared User in place and saves it.
 */
package com.dravabex.game_framework.di

import android.app.Activity
import android.content.Intent
import com.dravabex.game_framework.data.model.user.SignUpResponse
import com.dravabex.game_framework.data.repository.game.CreateNotificationIdRepository
import com.dravabex.game_framework.data.services.firebase.messaging.NotificationManager
import com.dravabex.game_framework.data.services.firebase.remoteconfig.FirebaseRemoteConfigService
import com.dravabex.game_framework.data.storage.SharedPreferencesController
import com.dravabex.game_framework.domain.models.game.LocalGame
import com.dravabex.game_framework.domain.models.user.User
import com.dravabex.game_framework.domain.navigation.Page
import com.dravabex.game_framework.domain.usecases.core.GetRemoteConfigValueUseCase
import com.dravabex.game_framework.domain.usecases.game.*
import com.dravabex.game_framework.domain.usecases.user.*
import com.dravabex.game_framework.presentation.home.ExtraParamView
import com.dravabex.gameframework.R
import com.dravabex.wayofthedragon.AppTestBase
import com.google.gson.JsonDeserializer
import org.junit.Assert.*
import org.junit.Test
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent.getKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

class GameFrameworkGraphTest : AppTestBase() {

    @Test
    fun everyBindingTheScreensViewsAndServicesInjectResolves() {
        val koin = getKoin()
        listOf(
            User::class, IsUserLoggedUseCase::class, SignInUseCase::class, UserLogOutUseCase::class,
            GetMatchesUseCase::class, CreateMatchUseCase::class, ChallengeUsUseCase::class, QuickMatchUseCase::class,
            IsLocalGameAvailableUseCase::class, GetMatchDetailsUseCase::class, ShareMatchUseCase::class,
            JoinMatchUseCase::class, MakeAMoveUseCase::class, RematchUseCase::class, RemoveNotificationByIdUseCase::class,
            AdsFrequencyCappingUseCase::class, GetRemoteConfigValueUseCase::class, FirebaseRemoteConfigService::class,
            NotificationManager::class, CreateNotificationIdRepository::class, GetMatchHistoryUseCase::class
        ).forEach { assertNotNull(it.simpleName, koin.get<Any>(it, null, null)) }

        val activity = Robolectric.buildActivity(Activity::class.java).get()
        // This use case needs an activity as a parameter, and the next one needs an intent.
        assertNotNull(koin.get<UserLogInUseCase> { parametersOf(activity) })
        assertNotNull(koin.get<ReadFromDeeplinkUseCase> { parametersOf(Intent()) })

        listOf("MatchPage", "OpenWebPage").forEach { assertNotNull(koin.get<Page<String>>(named(it))) }
        listOf("BoardDeserializer", "MoveDeserializer").forEach { assertNotNull(koin.get<JsonDeserializer<*>>(named(it))) }
        assertNotNull(koin.get<LocalGame<*, *>>(named("LocalGame")))
        // Invoking the use case returns whether local play is on. It must be true in this setup.
        assertTrue(koin.get<IsLocalGameAvailableUseCase>()())
        RuntimeEnvironment.getApplication().resources
            .getStringArray(R.array.extra_params).forEach { assertNotNull(koin.get<ExtraParamView>(named(it))) }
    }

    @Test
    fun signInFillsTheOneUserTheScreensRead() {
        val koin = getKoin()
        // The User is taken before sign-in, to prove the same object is later filled.
        val read = koin.get<User>()
        signIn()
        // This is the user the server returns. Its fields must be copied into the shared User.
        val remote = User("wotd", "uid-1", "yes", "Ann", "pic")
        answer("signIn") { json(SignUpResponse(remote)) }
        var done = false
        koin.get<SignInUseCase>().invoke { done = true }
        idle()

        assertTrue(done)
        // It is the same instance before and after. Sign-in copies fields into it and does not
        // rebind it.
        assertSame(read, koin.get<User>())
        assertEquals(remote, read)
        // The signed-in user is also saved to preferences.
        assertEquals(remote, koin.get<SharedPreferencesController>().getUser())
    }
}
