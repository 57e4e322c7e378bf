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
import com.dravabex.game_framework.domain.usecases.user.SignInUseCase
import com.dravabex.game_framework.domain.usecases.user.UserLogInUseCase
import com.dravabex.game_framework.domain.usecases.user.UserLogOutUseCase
import com.google.gson.Gson

import org.koin.core.definition.Definition
import org.koin.core.module.Module
import org.koin.core.qualifier.named

/**
 * Each Definition is a Koin builder that receives the resolving scope and the parameters passed to
 * get or inject. Every builder in this file calls a no-argument constructor and ignores those
 * parameters, so values given with parametersOf at injection time never reach these objects. To
 * change how a type is built, edit its Definition here; the registration in invoke only decides
 * lifetime and qualifier.
 */
private val UserDefinition: Definition<User> = { User() }

private val SharedPreferencesControllerDefinition: Definition<SharedPreferencesController> =
    { SharedPreferencesController() }

private val GsonDefinition: Definition<Gson> = { Gson() }

private val IsUserLoggedUseCaseDefinition: Definition<IsUserLoggedUseCase> =
    { IsUserLoggedUseCase() }

private val IsUserLoggedRemoteDataSourceDefinition: Definition<IsUserLoggedRemoteDataSource> =
    { IsUserLoggedRemoteDataSource() }

private val SignInUseCaseDefinition: Definition<SignInUseCase> = { SignInUseCase() }

private val SignInRepositoryDefinition: Definition<SignInRepository> = { SignInRepository() }

private val SignInRemoteDataSourceDefinition: Definition<SignInRemoteDataSource> =
    { SignInRemoteDataSource() }

private val GetMatchesUseCaseDefinition: Definition<GetMatchesUseCase> =
    { GetMatchesUseCase() }

private val GetMatchesRepositoryDefinition: Definition<GetMatchesRepository> =
    { GetMatchesRepository() }

private val GetMatchesRemoteDataSourceDefinition: Definition<GetMatchesRemoteDataSource> =
    { GetMatchesRemoteDataSource() }

private val GetMatchesLocalDataSourceDefinition: Definition<GetMatchesLocalDataSource> =
    { GetMatchesLocalDataSource() }

private val UserLogInUseCaseDefinition: Definition<UserLogInUseCase> =
    { UserLogInUseCase() }

private val UserLogInRemoteDataSourceDefinition: Definition<UserLogInRemoteDataSource> =
    { UserLogInRemoteDataSource() }

private val UserLogOutUseCaseDefinition: Definition<UserLogOutUseCase> =
    { UserLogOutUseCase() }

private val SignOutRepositoryDefinition: Definition<SignOutRepository> =
    { SignOutRepository() }

private val UserLogOutRemoteDataSourceDefinition: Definition<UserLogOutRemoteDataSource> =
    { UserLogOutRemoteDataSource() }

private val CreateMatchUseCaseDefinition: Definition<CreateMatchUseCase> =
    { CreateMatchUseCase() }

private val CreateMatchRepositoryDefinition: Definition<CreateMatchRepository> =
    { CreateMatchRepository() }

private val CreateMatchRemoteDataSourceDefinition: Definition<CreateMatchRemoteDataSource> =
    { CreateMatchRemoteDataSource() }

private val CreateMatchLocalDataSourceDefinition: Definition<CreateMatchLocalDataSource> =
    { CreateMatchLocalDataSource() }

private val ChallengeUsUseCaseDefinition: Definition<ChallengeUsUseCase> =
    { ChallengeUsUseCase() }

private val ChallengeUsRemoteDataSourceDefinition: Definition<ChallengeUsRemoteDataSource> =
    { ChallengeUsRemoteDataSource() }

private val QuickMatchUseCaseDefinition: Definition<QuickMatchUseCase> =
    { QuickMatchUseCase() }

private val QuickMatchRemoteDataSourceDefinition: Definition<QuickMatchRemoteDataSource> =
    { QuickMatchRemoteDataSource() }

private val JoinMatchUseCaseDefinition: Definition<JoinMatchUseCase> =
    { JoinMatchUseCase() }

private val JoinMatchRemoteDataSourceDefinition: Definition<JoinMatchRemoteDataSource> =
    { JoinMatchRemoteDataSource() }

private val ShareMatchUseCaseDefinition: Definition<ShareMatchUseCase> =
    { ShareMatchUseCase() }

private val CreateShareLinkRepositoryDefinition: Definition<CreateShareLinkRepository> =
    { CreateShareLinkRepository() }

private val ShareMatchRepositoryDefinition: Definition<ShareMatchRepository> =
    { ShareMatchRepository() }

private val ReadFromDeeplinkUseCaseDefinition: Definition<ReadFromDeeplinkUseCase> =
    { ReadFromDeeplinkUseCase() }

private val ReadFromDeeplinkRepositoryDefinition: Definition<ReadFromDeeplinkRepository> =
    { ReadFromDeeplinkRepository() }

private val GetMatchDetailsUseCaseDefinition: Definition<GetMatchDetailsUseCase> =
    { GetMatchDetailsUseCase() }

private val GetMatchDetailsRepositoryDefinition: Definition<GetMatchDetailsRepository> =
    { GetMatchDetailsRepository() }

private val GetMatchDetailsRemoteDataSourceDefinition: Definition<GetMatchDetailsRemoteDataSource> =
    { GetMatchDetailsRemoteDataSource() }

private val GetMatchDetailsLocalDataSourceDefinition: Definition<GetMatchDetailsLocalDataSource> =
    { GetMatchDetailsLocalDataSource() }

private val MakeAMoveUseCaseDefinition: Definition<MakeAMoveUseCase> =
    { MakeAMoveUseCase() }

private val MakeAMoveRepositoryDefinition: Definition<MakeAMoveRepository> =
    { MakeAMoveRepository() }

private val MakeAMoveRemoteDataSourceDefinition: Definition<MakeAMoveRemoteDataSource> =
    { MakeAMoveRemoteDataSource() }

private val MakeAMoveLocalDataSourceDefinition: Definition<MakeAMoveLocalDataSource> =
    { MakeAMoveLocalDataSource() }

private val NotificationManagerDefinition: Definition<NotificationManager> =
    { NotificationManager() }

private val RematchUseCaseDefinition: Definition<RematchUseCase> =
    { RematchUseCase() }

private val RematchRepositoryDefinition: Definition<RematchRepository> =
    { RematchRepository() }

private val RematchRemoteDataSourceDefinition: Definition<RematchRemoteDataSource> =
    { RematchRemoteDataSource() }

private val RematchLocalDataSourceDefinition: Definition<RematchLocalDataSource> =
    { RematchLocalDataSource() }

private val GetMatchHistoryUseCaseDefinition: Definition<GetMatchHistoryUseCase> =
    { GetMatchHistoryUseCase() }

private val GetMatchHistoryRepositoryDefinition: Definition<GetMatchHistoryRepository> =
    { GetMatchHistoryRepository() }

private val GetMatchHistoryRemoteDataSourceDefinition: Definition<GetMatchHistoryRemoteDataSource> =
    { GetMatchHistoryRemoteDataSource() }

private val CreateNotificationIdUseCaseDefinition: Definition<CreateNotificationIdUseCase> =
    { CreateNotificationIdUseCase() }

private val CreateNotificationIdRepositoryDefinition: Definition<CreateNotificationIdRepository> =
    { CreateNotificationIdRepository() }

private val RemoveNotificationByIdUseCaseDefinition: Definition<RemoveNotificationByIdUseCase> =
    { RemoveNotificationByIdUseCase() }

/**
 * Built with no arguments. The named qualifier that tells this Page apart is applied at
 * registration in invoke, not here.
 */
private val PageDefinition: Definition<Page> = { Page() }

private val IsLocalGameAvailableUseCaseDefinition: Definition<IsLocalGameAvailableUseCase> =
    { IsLocalGameAvailableUseCase() }

/**
 * Construction happens only once per Koin application because the registration in invoke is a
 * single. A new instance is created only if Koin is stopped and started again.
 */
private val FirebaseRemoteConfigServiceDefinition: Definition<FirebaseRemoteConfigService> =
    { FirebaseRemoteConfigService() }

private val GetRemoteConfigRemoteDataSourceDefinition: Definition<GetRemoteConfigRemoteDataSource> =
    { GetRemoteConfigRemoteDataSource() }

private val GetRemoteConfigRepositoryDefinition: Definition<GetRemoteConfigRepository> =
    { GetRemoteConfigRepository() }

private val GetRemoteConfigValueUseCaseDefinition: Definition<GetRemoteConfigValueUseCase> =
    { GetRemoteConfigValueUseCase() }

/**
 * Like the other use cases, this builder takes no constructor arguments from Koin. Whatever it
 * depends on is not supplied through this definition.
 */
private val AdsFrequencyCappingUseCaseDefinition: Definition<AdsFrequencyCappingUseCase> =
    { AdsFrequencyCappingUseCase() }

/**
 * Registers every game framework binding on the given Koin module. Being a (Module) -> Unit, it
 * can be invoked with any Module, and loading that module makes all the types below resolvable.
 * None of these bindings is created at registration time, so the order of the lines does not
 * change which instance a caller receives. The same type must not be registered twice here,
 * because every factory below sets override = false.
 */
internal object GameFrameworkModuleDefinitions : (Module) -> Unit {
    override fun invoke(module: Module) {
        // User is the only unqualified single here. Every consumer that injects User gets the same
        // instance for as long as the Koin application lives, so state written to it by one class
        // is seen by all others. Turning this into a factory would give each consumer its own
        // empty User.
        module.single<User> { UserDefinition(it) }
        // Everything registered with factory is rebuilt on every get or inject. Two classes that
        // inject the same type never share an instance, so anything kept in memory on these
        // objects lasts only as long as the object that holds it. override = false asks Koin not
        // to let another definition of the same type replace this one.
        module.factory<SharedPreferencesController>(override = false) { SharedPreferencesControllerDefinition(it) }
        // Gson is a factory too, so each consumer gets its own Gson() built with default settings.
        // Any custom adapters or naming policy would have to go into GsonDefinition to reach all
        // of them.
        module.factory<Gson>(override = false) { GsonDefinition(it) }
        module.factory<IsUserLoggedUseCase>(override = false) { IsUserLoggedUseCaseDefinition(it) }
        module.factory<IsUserLoggedRemoteDataSource>(override = false) { IsUserLoggedRemoteDataSourceDefinition(it) }
        module.factory<SignInUseCase>(override = false) { SignInUseCaseDefinition(it) }
        module.factory<SignInRepository>(override = false) { SignInRepositoryDefinition(it) }
        module.factory<SignInRemoteDataSource>(override = false) { SignInRemoteDataSourceDefinition(it) }
        module.factory<GetMatchesUseCase>(override = false) { GetMatchesUseCaseDefinition(it) }
        module.factory<GetMatchesRepository>(override = false) { GetMatchesRepositoryDefinition(it) }
        module.factory<GetMatchesRemoteDataSource>(override = false) { GetMatchesRemoteDataSourceDefinition(it) }
        module.factory<GetMatchesLocalDataSource>(override = false) { GetMatchesLocalDataSourceDefinition(it) }
        module.factory<UserLogInUseCase>(override = false) { UserLogInUseCaseDefinition(it) }
        module.factory<UserLogInRemoteDataSource>(override = false) { UserLogInRemoteDataSourceDefinition(it) }
        module.factory<UserLogOutUseCase>(override = false) { UserLogOutUseCaseDefinition(it) }
        module.factory<SignOutRepository>(override = false) { SignOutRepositoryDefinition(it) }
        module.factory<UserLogOutRemoteDataSource>(override = false) { UserLogOutRemoteDataSourceDefinition(it) }
        module.factory<CreateMatchUseCase>(override = false) { CreateMatchUseCaseDefinition(it) }
        module.factory<CreateMatchRepository>(override = false) { CreateMatchRepositoryDefinition(it) }
        module.factory<CreateMatchRemoteDataSource>(override = false) { CreateMatchRemoteDataSourceDefinition(it) }
        module.factory<CreateMatchLocalDataSource>(override = false) { CreateMatchLocalDataSourceDefinition(it) }
        module.factory<ChallengeUsUseCase>(override = false) { ChallengeUsUseCaseDefinition(it) }
        module.factory<ChallengeUsRemoteDataSource>(override = false) { ChallengeUsRemoteDataSourceDefinition(it) }
        module.factory<QuickMatchUseCase>(override = false) { QuickMatchUseCaseDefinition(it) }
        module.factory<QuickMatchRemoteDataSource>(override = false) { QuickMatchRemoteDataSourceDefinition(it) }
        module.factory<JoinMatchUseCase>(override = false) { JoinMatchUseCaseDefinition(it) }
        module.factory<JoinMatchRemoteDataSource>(override = false) { JoinMatchRemoteDataSourceDefinition(it) }
        module.factory<ShareMatchUseCase>(override = false) { ShareMatchUseCaseDefinition(it) }
        module.factory<CreateShareLinkRepository>(override = false) { CreateShareLinkRepositoryDefinition(it) }
        module.factory<ShareMatchRepository>(override = false) { ShareMatchRepositoryDefinition(it) }
        module.factory<ReadFromDeeplinkUseCase>(override = false) { ReadFromDeeplinkUseCaseDefinition(it) }
        module.factory<ReadFromDeeplinkRepository>(override = false) { ReadFromDeeplinkRepositoryDefinition(it) }
        module.factory<GetMatchDetailsUseCase>(override = false) { GetMatchDetailsUseCaseDefinition(it) }
        module.factory<GetMatchDetailsRepository>(override = false) { GetMatchDetailsRepositoryDefinition(it) }
        module.factory<GetMatchDetailsRemoteDataSource>(override = false) { GetMatchDetailsRemoteDataSourceDefinition(it) }
        module.factory<GetMatchDetailsLocalDataSource>(override = false) { GetMatchDetailsLocalDataSourceDefinition(it) }
        module.factory<MakeAMoveUseCase>(override = false) { MakeAMoveUseCaseDefinition(it) }
        module.factory<MakeAMoveRepository>(override = false) { MakeAMoveRepositoryDefinition(it) }
        module.factory<MakeAMoveRemoteDataSource>(override = false) { MakeAMoveRemoteDataSourceDefinition(it) }
        module.factory<MakeAMoveLocalDataSource>(override = false) { MakeAMoveLocalDataSourceDefinition(it) }
        // NotificationManager is a factory, so each injection point gets a separate instance. It
        // holds no in-memory state shared between them.
        module.factory<NotificationManager>(override = false) { NotificationManagerDefinition(it) }
        module.factory<RematchUseCase>(override = false) { RematchUseCaseDefinition(it) }
        module.factory<RematchRepository>(override = false) { RematchRepositoryDefinition(it) }
        module.factory<RematchRemoteDataSource>(override = false) { RematchRemoteDataSourceDefinition(it) }
        module.factory<RematchLocalDataSource>(override = false) { RematchLocalDataSourceDefinition(it) }
        module.factory<GetMatchHistoryUseCase>(override = false) { GetMatchHistoryUseCaseDefinition(it) }
        module.factory<GetMatchHistoryRepository>(override = false) { GetMatchHistoryRepositoryDefinition(it) }
        module.factory<GetMatchHistoryRemoteDataSource>(override = false) { GetMatchHistoryRemoteDataSourceDefinition(it) }
        module.factory<CreateNotificationIdUseCase>(override = false) { CreateNotificationIdUseCaseDefinition(it) }
        module.factory<CreateNotificationIdRepository>(override = false) { CreateNotificationIdRepositoryDefinition(it) }
        module.factory<RemoveNotificationByIdUseCase>(override = false) { RemoveNotificationByIdUseCaseDefinition(it) }
        // Page is bound only under the qualifier "OpenWebPage". A plain get<Page>() or
        // inject<Page>() without named("OpenWebPage") will not find this binding. Renaming the
        // string breaks every lookup that uses the old name. As a single, all holders of the
        // qualified Page share one instance.
        module.single<Page>(named("OpenWebPage")) { PageDefinition(it) }
        module.factory<IsLocalGameAvailableUseCase>(override = false) { IsLocalGameAvailableUseCaseDefinition(it) }
        // The remote config service is a single, so every data source that requests it shares one
        // instance. createdAtStart = false defers building it until the first request instead of
        // building it when Koin starts. Any setup done in its constructor therefore runs on the
        // thread that first resolves it.
        module.single<FirebaseRemoteConfigService>(createdAtStart = false) { FirebaseRemoteConfigServiceDefinition(it) }
        module.factory<GetRemoteConfigRemoteDataSource>(override = false) { GetRemoteConfigRemoteDataSourceDefinition(it) }
        module.factory<GetRemoteConfigRepository>(override = false) { GetRemoteConfigRepositoryDefinition(it) }
        module.factory<GetRemoteConfigValueUseCase>(override = false) { GetRemoteConfigValueUseCaseDefinition(it) }
        module.factory<AdsFrequencyCappingUseCase>(override = false) { AdsFrequencyCappingUseCaseDefinition(it) }
    }
}
