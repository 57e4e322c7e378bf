/*
 * Declares a Koin module that wires the game framework's data sources, repositories and use cases,
 * generic over the two types B and M that flow into the match classes. Gson and the preferences
 * controller are singletons; the other definitions shown here are factories, so each resolution
 * builds a fresh object whose dependencies are found by type through get(). The login chain needs
 * an Activity passed in at resolution time, while the rest uses the Android context given when
 * Koin starts.
 */
package com.dravabex.game_framework.di

import android.app.Activity
import com.dravabex.game_framework.data.datasource.game.CreateMatchLocalDataSource
import com.dravabex.game_framework.data.datasource.game.CreateMatchRemoteDataSource
import com.dravabex.game_framework.data.datasource.game.GetMatchesLocalDataSource
import com.dravabex.game_framework.data.datasource.game.GetMatchesRemoteDataSource
import com.dravabex.game_framework.data.datasource.user.IsUserLoggedRemoteDataSource
import com.dravabex.game_framework.data.datasource.user.UserLogInRemoteDataSource
import com.dravabex.game_framework.data.datasource.user.UserLogOutRemoteDataSource
import com.dravabex.game_framework.data.repository.game.CreateMatchRepository
import com.dravabex.game_framework.data.repository.game.GetMatchesRepository
import com.dravabex.game_framework.data.repository.user.SignOutRepository
import com.dravabex.game_framework.data.storage.SharedPreferencesController
import com.dravabex.game_framework.domain.models.user.User
import com.dravabex.game_framework.domain.usecases.game.CreateMatchUseCase
import com.dravabex.game_framework.domain.usecases.user.RetrieveUserUseCase
import com.dravabex.game_framework.domain.usecases.user.UserLogInUseCase
import com.dravabex.game_framework.domain.usecases.user.UserLogOutUseCase
import com.google.gson.GsonBuilder
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * B and M only pass through to the generic match classes; Koin keys definitions by class, so these
 * type arguments do not tell definitions apart.
 */
class GameFrameworkModule<B,M>
{
    /**
     * Built once per instance; it must be loaded into a Koin container started with
     * androidContext, or the androidContext() calls throw when a definition is resolved.
     */
    val gameFrameworkModule: Module = module {
        // One pretty-printing Gson per container, which SharedPreferencesController receives
        // through get() on the next line.
        single { GsonBuilder().setPrettyPrinting().create()}
        single { SharedPreferencesController(androidContext(), get()) }
        // The current activity is handed in as a definition parameter
        factory { (currentActivity:Activity) -> UserLogInRemoteDataSource (activity=currentActivity )}
        factory { UserLogOutRemoteDataSource (context=androidContext()) }
        factory { GetMatchesRemoteDataSource<B, M> (context=androidContext() ) }
        factory { GetMatchesLocalDataSource<B, M> () }
        factory{
            GetMatchesRepository<B, M>(
                getMatchesRemoteDataSource= get(),
                getMatchesLocalDataSource= get()
            )
        }
        factory { CreateMatchRemoteDataSource<B, M>(context=androidContext() ) }
        factory{
            CreateMatchRepository<B,M>(
                createMatchRemoteDataSource= get(),
                createMatchLocalDataSource= get()
            )
        }
        // Resolving this repository also resolves User, whose first resolution runs
        // RetrieveUserUseCase as a side effect.
        factory{
            SignOutRepository(
                user= get(),
                signOutRemoteDataSource= get(),
                sharedPreferencesController = get()
            )
        }
        factory {  UserLogOutUseCase(signOutRepository=get()) }
        // Forwards the received parameters to the UserLogInRemoteDataSource definition
        factory { params -> UserLogInUseCase(get { params }) }
        // get() resolves CreateMatchRepository, which needs both CreateMatch data sources registered
        // in this module.
        factory { CreateMatchUseCase<B,M>(get())}
        // Runs last with this module as receiver, so whatever it declares joins the same module.
        GameFrameworkModuleDefinitions(this)
    }
}
