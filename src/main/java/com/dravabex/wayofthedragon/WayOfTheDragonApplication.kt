/*
 * Application class that starts Koin before the framework base class runs its own onCreate. It
 * registers the generic framework module bound to this game's Board and Move types, then the
 * game's own module.
 */
package com.dravabex.wayofthedragon

import com.dravabex.game_framework.FrameworkApplication
import com.dravabex.game_framework.di.GameFrameworkModule
import com.dravabex.wayofthedragon.di.wotdModule
import com.dravabex.wayofthedragon.domain.game.models.Board
import com.dravabex.wayofthedragon.domain.game.models.Move
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

class WayOfTheDragonApplication: FrameworkApplication() {
    
    override fun onCreate() {
        // Koin must be running before super.onCreate, so anything the base class resolves from it
        // is already defined.
        initKoin()
        super.onCreate()
    }
    
    private fun initKoin(){
        startKoin {
            androidContext(this@WayOfTheDragonApplication)
            // Only error-level Koin messages are logged.
            androidLogger(Level.ERROR)
            modules(GameFrameworkModule<Board, Move>().gameFrameworkModule)
            modules(wotdModule)
        }
    }
    
}
