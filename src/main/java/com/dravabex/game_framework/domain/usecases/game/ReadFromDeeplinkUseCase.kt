/*
 * Forwards a deeplink key and a string callback straight to the deeplink repository, which decides
 * when dispatch runs and with what value.
 */
package com.dravabex.game_framework.domain.usecases.game

import com.dravabex.game_framework.data.repository.game.ReadFromDeeplinkRepository

class ReadFromDeeplinkUseCase(
    private val readFromDeeplinkRepository: ReadFromDeeplinkRepository
) : (String, (String) -> Unit) -> Unit {
    override fun invoke(key: String, dispatch: (String) -> Unit) =
        readFromDeeplinkRepository(key, dispatch)
}
