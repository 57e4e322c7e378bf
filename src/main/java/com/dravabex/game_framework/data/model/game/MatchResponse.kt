/*
 * Pairs one match with the id of the next match.
 */
package com.dravabex.game_framework.data.model.game

import com.dravabex.game_framework.domain.models.game.Match

data class MatchResponse<B, M>(
    val match: Match<B, M>,
    val nextMatchId: String
)
