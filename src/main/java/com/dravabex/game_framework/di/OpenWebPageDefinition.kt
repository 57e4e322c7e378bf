/*
 * Koin definition that supplies OpenWebPage, built with the Android context, under the
 * Page<String> type, so callers resolve it by that interface.
 */
package com.dravabex.game_framework.di

import com.dravabex.game_framework.domain.navigation.Page
import com.dravabex.game_framework.presentation.navegation.OpenWebPage
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object OpenWebPageDefinition : Function2<Scope, DefinitionParameters, Page<String>> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): Page<String> {


        // Koin's androidContext() throws if the application was started without an Android
        // context.
        return OpenWebPage(
            scope.androidContext()
        )
    }
}
