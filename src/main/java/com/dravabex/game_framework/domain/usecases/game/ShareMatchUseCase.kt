/*
 * Shares a match in two steps: the deeplink URL is turned into a share link, and the value that
 * repository passes to its callback goes to the share repository.
 */
package com.dravabex.game_framework.domain.usecases.game

import com.dravabex.game_framework.data.repository.game.CreateShareLinkRepository
import com.dravabex.game_framework.data.repository.game.ShareMatchRepository

class ShareMatchUseCase(
    private val createShareLinkRepository: CreateShareLinkRepository,
    private val shareLinkRepository: ShareMatchRepository
) : (String) -> Unit {
    override fun invoke(deeplinkUrl: String) = createShareLinkRepository(
        deeplinkUrl
    ) {
        // Runs only when the link repository invokes its callback, so the share step happens after
        // link creation.
        shareLinkRepository(it)
    }
}
