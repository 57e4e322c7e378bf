/*
 * Wires the game framework's use cases, repositories, data sources and services into a Koin module
 * so they can be resolved by type. invoke goes through a flat list of registrations, each pairing
 * a type with its Definition builder. Each registration chooses factory for a new instance per
 * request or single for one instance kept for the life of the Koin application. Nothing is built
 * until a caller resolves a type, and then Koin runs the builder with the requesting scope and
 * parameters, which may in turn resolve other types registered here. Generic types are bound once
 * under star projections, so one binding answers requests for any type arguments.
 */
package com.dravabex.game_framework.di

import com.dravabex.game_framework.data.datasource.core.GetRemoteConfigRemoteDataSource
import com.dravabex.game_framework.data.datasource.game.ChallengeUsRemoteDataSource
import com.dravabex.game_framework.data.datasource.game.CreateMatchLocalDataSource
import com.dravabex.game_framework.data.datasource.game.CreateMatchRemoteDataSource
import com.dravabex.game_framework.data.datasource.game.GetMatchDetailsLocalDataSource
import com.dravabex.game_framework.data.datasource.game.GetMatchDetailsRemoteDataSource
import com.dravabex.game_framework.data.datasource.game.GetMatchHistoryRemoteDataSource
import com.dravabex.game_framework.data.datasource.game.GetMatchesLocalDataSource
import com.dravabex.game_framework.data.datasource.game.GetMatchesRemoteDataSource
import com.dravabex.game_framework.data.datasource.game.JoinMatchRemoteDataSource
import com.dravabex.game_framework.data.datasource.game.MakeAMoveLocalDataSource
import com.dravabex.game_framework.data.datasource.game.MakeAMoveRemoteDataSource
import com.dravabex.game_framework.data.datasource.game.QuickMatchRemoteDataSource
import com.dravabex.game_framework.data.datasource.game.RematchLocalDataSource
import com.dravabex.game_framework.data.datasource.game.RematchRemoteDataSource
import com.dravabex.game_framework.data.datasource.user.IsUserLoggedRemoteDataSource
import com.dravabex.game_framework.data.datasource.user.SignInRemoteDataSource
import com.dravabex.game_framework.data.datasource.user.UserLogInRemoteDataSource
import com.dravabex.game_framework.data.datasource.user.UserLogOutRemoteDataSource
import com.dravabex.game_framework.data.repository.core.GetRemoteConfigRepository
import com.dravabex.game_framework.data.repository.game.CreateMatchRepository
import com.dravabex.game_framework.data.repository.game.CreateNotificationIdRepository
import com.dravabex.game_framework.data.repository.game.CreateShareLinkRepository
import com.dravabex.game_framework.data.repository.game.GetMatchDetailsRepository
import com.dravabex.game_framework.data.repository.game.GetMatchHistoryRepository
import com.dravabex.game_framework.data.repository.game.GetMatchesRepository
import com.dravabex.game_framework.data.repository.game.MakeAMoveRepository
import com.dravabex.game_framework.data.repository.game.ReadFromDeeplinkRepository
import com.dravabex.game_framework.data.repository.game.RematchRepository
import com.dravabex.game_framework.data.repository.game.ShareMatchRepository
import com.dravabex.game_framework.data.repository.user.SignInRepository
import com.dravabex.game_framework.data.repository.user.SignOutRepository
import com.dravabex.game_framework.data.services.firebase.messaging.NotificationManager
import com.dravabex.game_framework.data.services.firebase.remoteconfig.FirebaseRemoteConfigService
import com.dravabex.game_framework.data.storage.SharedPreferencesController
import com.dravabex.game_framework.domain.models.user.User
import com.dravabex.game_framework.domain.navigation.Page
import com.dravabex.game_framework.domain.usecases.core.GetRemoteConfigValueUseCase
import com.dravabex.game_framework.domain.usecases.game.AdsFrequencyCappingUseCase
import com.dravabex.game_framework.domain.usecases.game.ChallengeUsUseCase
import com.dravabex.game_framework.domain.usecases.game.CreateMatchUseCase
import com.dravabex.game_framework.domain.usecases.game.CreateNotificationIdUseCase
import com.dravabex.game_framework.domain.usecases.game.GetMatchDetailsUseCase
import com.dravabex.game_framework.domain.usecases.game.GetMatchHistoryUseCase
import com.dravabex.game_framework.domain.usecases.game.GetMatchesUseCase
import com.dravabex.game_framework.domain.usecases.game.IsLocalGameAvailableUseCase
import com.dravabex.game_framework.domain.usecases.game.JoinMatchUseCase
import com.dravabex.game_framework.domain.usecases.game.MakeAMoveUseCase
import com.dravabex.game_framework.domain.usecases.game.QuickMatchUseCase
import com.dravabex.game_framework.domain.usecases.game.ReadFromDeeplinkUseCase
import com.dravabex.game_framework.domain.usecases.game.RematchUseCase
import com.dravabex.game_framework.domain.usecases.game.RemoveNotificationByIdUseCase
import com.dravabex.game_framework.domain.usecases.game.ShareMatchUseCase
import com.dravabex.game_framework.domain.usecases.user.IsUserLoggedUseCase
import com.dravabex.game_framework.domain.usecases.user.RetrieveUserUseCase
import com.dravabex.game_framework.domain.usecases.user.SignInUseCase
import com.dravabex.game_framework.domain.usecases.user.UserLogInUseCase
import com.dravabex.game_framework.domain.usecases.user.UserLogOutUseCase
import com.google.gson.Gson

import org.koin.core.definition.Definition
import org.koin.core.module.Module
import org.koin.core.qualifier.named

/**
 * Each Definition is a Koin builder that receives the resolving scope and the parameters passed to
 * get or inject. To change how a type is built, edit its Definition; the registration in invoke
 * only decides lifetime and qualifier.
 *
 * Registers the game framework bindings on the given Koin module, except those GameFrameworkModule
 * holds itself (preferences, Gson, login, logout, matches, create match); GameFrameworkModule
 * invokes it. Being a (Module) -> Unit, it can be invoked with any Module, and loading that
 * module makes all the types below resolvable.
 * None of these bindings is created at registration time, so the order of the lines does not
 * change which instance a caller receives. The same type must not be registered twice here,
 * because every factory below sets override = false.
 */
internal object GameFrameworkModuleDefinitions : (Module) -> Unit {
    override fun invoke(module: Module) {
        // User is a single, so RetrieveUserUseCase runs once, on the first resolution of User.
        // Every later request gets that same cached object, even if the login state changes
        // afterwards.
        module.single<User> {
            // The use case is constructed directly instead of through the IsUserLoggedUseCase
            // binding. The two get() calls resolve IsUserLoggedRemoteDataSource from the factory
            // below and SharedPreferencesController from another loaded module; if either cannot
            // be resolved, resolving User fails.
            RetrieveUserUseCase(isUserLoggedRemoteDataSource = get(), sharedPreferencesController = get()).invoke()
        }
        // Most bindings from here on are factories, so two callers, or two get calls by one
        // caller, receive distinct objects and share no state through them.
        module.factory<IsUserLoggedUseCase>(override = false) { IsUserLoggedUseCaseDefinition(this, it) }
        module.factory<IsUserLoggedRemoteDataSource>(override = false) { IsUserLoggedRemoteDataSourceDefinition(this, it) }
        // Sign-in is bound as three separate layers, so a Definition that asks for the repository
        // or the remote data source receives whichever builder is bound on the next two lines.
        module.factory<SignInUseCase>(override = false) { SignInUseCaseDefinition(this, it) }
        module.factory<SignInRepository>(override = false) { SignInRepositoryDefinition(this, it) }
        module.factory<SignInRemoteDataSource>(override = false) { SignInRemoteDataSourceDefinition(this, it) }
        // Koin keys a binding by its class and the type arguments are erased. This one factory
        // therefore answers both get<GetMatchesUseCase<A, B>>() and get<GetMatchesUseCase<C, D>>()
        // by running the same Definition. The result is an unchecked cast, so a mismatch appears
        // only when the arguments are used.
        module.factory<GetMatchesUseCase<*, *>>(override = false) { GetMatchesUseCaseDefinition(this, it) }
        // For create match only this local data source is bound in this function, so the use case
        // and repository that may need it must come from the other module's registrations.
        module.factory<CreateMatchLocalDataSource<*, *>>(override = false) { CreateMatchLocalDataSourceDefinition(this, it) }
        // Challenge, quick match and join match are each bound as a use case plus a remote data
        // source, with no repository or local data source registered for them in this function.
        module.factory<ChallengeUsUseCase<*, *>>(override = false) { ChallengeUsUseCaseDefinition(this, it) }
        module.factory<ChallengeUsRemoteDataSource<*, *>>(override = false) { ChallengeUsRemoteDataSourceDefinition(this, it) }
        module.factory<QuickMatchUseCase<*, *>>(override = false) { QuickMatchUseCaseDefinition(this, it) }
        module.factory<QuickMatchRemoteDataSource<*, *>>(override = false) { QuickMatchRemoteDataSourceDefinition(this, it) }
        module.factory<JoinMatchUseCase<*, *>>(override = false) { JoinMatchUseCaseDefinition(this, it) }
        module.factory<JoinMatchRemoteDataSource<*, *>>(override = false) { JoinMatchRemoteDataSourceDefinition(this, it) }
        // Sharing is split across two repositories, one for the share link and one for the share
        // itself, both bound independently of the use case.
        module.factory<ShareMatchUseCase>(override = false) { ShareMatchUseCaseDefinition(this, it) }
        module.factory<CreateShareLinkRepository>(override = false) { CreateShareLinkRepositoryDefinition(this, it) }
        module.factory<ShareMatchRepository>(override = false) { ShareMatchRepositoryDefinition(this, it) }
        // Deeplink reading is bound as a use case and a repository with no data source layer
        // registered here.
        module.factory<ReadFromDeeplinkUseCase>(override = false) { ReadFromDeeplinkUseCaseDefinition(this, it) }
        module.factory<ReadFromDeeplinkRepository>(override = false) { ReadFromDeeplinkRepositoryDefinition(this, it) }
        // Match details has four layers bound, use case, repository, remote and local data source,
        // the same shape used below for make a move and rematch.
        module.factory<GetMatchDetailsUseCase<*, *>>(override = false) { GetMatchDetailsUseCaseDefinition(this, it) }
        module.factory<GetMatchDetailsRepository<*, *>>(override = false) { GetMatchDetailsRepositoryDefinition(this, it) }
        module.factory<GetMatchDetailsRemoteDataSource<*, *>>(override = false) { GetMatchDetailsRemoteDataSourceDefinition(this, it) }
        module.factory<GetMatchDetailsLocalDataSource<*, *>>(override = false) { GetMatchDetailsLocalDataSourceDefinition(this, it) }
        // Every resolution builds a new move use case, so nothing from one move is carried to the
        // next through this object.
        module.factory<MakeAMoveUseCase<*, *>>(override = false) { MakeAMoveUseCaseDefinition(this, it) }
        module.factory<MakeAMoveRepository<*, *>>(override = false) { MakeAMoveRepositoryDefinition(this, it) }
        module.factory<MakeAMoveRemoteDataSource<*, *>>(override = false) { MakeAMoveRemoteDataSourceDefinition(this, it) }
        module.factory<MakeAMoveLocalDataSource<*, *>>(override = false) { MakeAMoveLocalDataSourceDefinition(this, it) }
        // NotificationManager is a factory, so each resolution gets its own manager rather than a
        // shared one.
        module.factory<NotificationManager>(override = false) { NotificationManagerDefinition(this, it) }
        module.factory<RematchUseCase<*, *>>(override = false) { RematchUseCaseDefinition(this, it) }
        module.factory<RematchRepository<*, *>>(override = false) { RematchRepositoryDefinition(this, it) }
        module.factory<RematchRemoteDataSource<*, *>>(override = false) { RematchRemoteDataSourceDefinition(this, it) }
        module.factory<RematchLocalDataSource<*, *>>(override = false) { RematchLocalDataSourceDefinition(this, it) }
        // Match history has no local data source bound, unlike match details, make a move and
        // rematch.
        module.factory<GetMatchHistoryUseCase<*, *>>(override = false) { GetMatchHistoryUseCaseDefinition(this, it) }
        module.factory<GetMatchHistoryRepository<*, *>>(override = false) { GetMatchHistoryRepositoryDefinition(this, it) }
        module.factory<GetMatchHistoryRemoteDataSource<*, *>>(override = false) { GetMatchHistoryRemoteDataSourceDefinition(this, it) }
        // Creating and removing a notification id are separate use cases, and only creation has a
        // repository bound in this function.
        module.factory<CreateNotificationIdUseCase>(override = false) { CreateNotificationIdUseCaseDefinition(this, it) }
        module.factory<CreateNotificationIdRepository>(override = false) { CreateNotificationIdRepositoryDefinition(this, it) }
        module.factory<RemoveNotificationByIdUseCase>(override = false) { RemoveNotificationByIdUseCaseDefinition(this, it) }
        // This single is qualified, so only get or inject with named("OpenWebPage") finds it, and
        // an unqualified request for Page<String> does not match it. Everyone who uses the
        // qualifier shares the one page object.
        module.single<Page<String>>(named("OpenWebPage")) { OpenWebPageDefinition(this, it) }
        // Like the other factories, this availability check is rebuilt on each resolution, so its
        // answer is computed fresh rather than held from an earlier call.
        module.factory<IsLocalGameAvailableUseCase>(override = false) { IsLocalGameAvailableUseCaseDefinition(this, it) }
        // Construction happens only once per Koin application because this registration is a
        // single. A new instance is created only if Koin is stopped and started again.
        // The remote config service is a single, so every data source that requests it shares one
        // instance. createdAtStart = false defers building it until the first request instead of
        // building it when Koin starts. Any setup done in its constructor therefore runs on the
        // thread that first resolves it.
        module.single<FirebaseRemoteConfigService>(createdAtStart = false) { FirebaseRemoteConfigServiceDefinition(this, it) }
        // The remote config data source, repository and use case are factories, so a fresh chain
        // is built on each request, and any value cached in their fields lasts only as long as
        // that instance.
        module.factory<GetRemoteConfigRemoteDataSource>(override = false) { GetRemoteConfigRemoteDataSourceDefinition(this, it) }
        module.factory<GetRemoteConfigRepository>(override = false) { GetRemoteConfigRepositoryDefinition(this, it) }
        module.factory<GetRemoteConfigValueUseCase>(override = false) { GetRemoteConfigValueUseCaseDefinition(this, it) }
        // Being a factory, this use case starts with fresh fields each time it is resolved, so a
        // count or timestamp that must persist between resolutions cannot live only in the
        // instance.
        module.factory<AdsFrequencyCappingUseCase>(override = false) { AdsFrequencyCappingUseCaseDefinition(this, it) }
    }
}
