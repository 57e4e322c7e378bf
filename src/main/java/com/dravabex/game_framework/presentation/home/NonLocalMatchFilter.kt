/*
 * Predicate that keeps a match only when isLocal reports false, dropping local matches.
 */
package com.dravabex.game_framework.presentation.home

import com.dravabex.game_framework.domain.models.game.Match
import com.dravabex.game_framework.domain.models.game.isLocal

/**
 * Filters out the local matches
 */
internal object NonLocalMatchFilter: (Match<*, *>) -> Boolean {

    override fun invoke(match: Match<*, *>): Boolean {
        return match.isLocal().not()
    }

}
