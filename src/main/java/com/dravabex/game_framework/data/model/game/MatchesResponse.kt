/*
 * Wraps a list of matches under a single "matches" field.
 */
package com.dravabex.game_framework.data.model.game

import com.dravabex.game_framework.domain.models.game.Match

data class MatchesResponse<B,M>(
    val matches: List<Match<B,M>>
)
