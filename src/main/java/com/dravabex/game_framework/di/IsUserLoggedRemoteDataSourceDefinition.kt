/*
 * Koin definition that creates IsUserLoggedRemoteDataSource through its no-argument constructor;
 * it resolves nothing from the scope, so it has no ordering ties to other definitions.
 */
package com.dravabex.game_framework.di

import com.dravabex.game_framework.data.datasource.user.IsUserLoggedRemoteDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object IsUserLoggedRemoteDataSourceDefinition :
    Function2<Scope, DefinitionParameters, IsUserLoggedRemoteDataSource> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): IsUserLoggedRemoteDataSource {

        return IsUserLoggedRemoteDataSource()
    }
}
