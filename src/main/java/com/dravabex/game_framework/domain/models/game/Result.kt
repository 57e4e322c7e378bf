package com.dravabex.game_framework.domain.models.game

/**
 * Generic class to represent a player's match result, keeps track of points
 *
 * @param place the player's position, aka: rank
 * @param playerIdx the player's index in a list of players to use as a reference to this ranking
 * @param points the player's resulting points, if applies
 * @param secondaryPoints works the same as [points] but if you need secondary points
 */
data class Result(
    var place: Int = 0,
    val playerIdx: Int = 0,
    val points: Int = 0,
    val secondaryPoints: Int = 0
)
