/*
 * Supplies a Koin definition that creates the messaging NotificationManager with the Android
 * context held by Koin.
 */
package com.dravabex.game_framework.di

import com.dravabex.game_framework.data.services.firebase.messaging.NotificationManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object NotificationManagerDefinition: Function2<Scope, DefinitionParameters, NotificationManager> {
    /**
     * This fails if Koin was started without an Android context. The parameters are unused.
     */
    override fun invoke(
        scope: Scope,
        params: DefinitionParameters
    ): NotificationManager = NotificationManager(context = scope.androidContext())
}
