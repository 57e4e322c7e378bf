/*
 * Koin definition that builds SignInRemoteDataSource from the Android context held by the Koin
 * application; SignInRepositoryDefinition resolves this type.
 */
package com.dravabex.game_framework.di

import com.dravabex.game_framework.data.datasource.user.SignInRemoteDataSource
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SignInRemoteDataSourceDefinition :
    Function2<Scope, DefinitionParameters, SignInRemoteDataSource> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): SignInRemoteDataSource {

        // This throws if Koin was started without an Android context.
        return SignInRemoteDataSource(
            scope.androidContext()
        )
    }
}
