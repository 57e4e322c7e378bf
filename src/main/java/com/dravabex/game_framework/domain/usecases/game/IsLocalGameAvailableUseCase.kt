package com.dravabex.game_framework.domain.usecases.game

import com.dravabex.game_framework.domain.models.game.LocalGame
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent

/**
 * A useCase that verifies that a LocalGame implementation exists.
 * If it does not exist, then there isn't the possibility to play with the device.
 * */
internal class IsLocalGameAvailableUseCase : () -> Boolean {

    /**
     * Koin resolves the lazy inject on first access. A missing "LocalGame" definition throws here
     * and is reported as false.
     */
    override operator fun invoke() = try {
        getLocalGame() != null
    } catch (e: Exception) {
        false
    }

    private val localGame: LocalGame<*, *> by KoinJavaComponent.getKoin().inject(named("LocalGame"))

    @JvmName("resolveLocalGame")
    private fun getLocalGame() = localGame
}
