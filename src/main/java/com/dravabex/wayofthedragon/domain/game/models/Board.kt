/*
 * Board state extending the framework Board, whose turn counters and dice can change in place.
 */
package com.dravabex.wayofthedragon.domain.game.models

data class Board(
    var turnNumber: Int = 0,
    var turnPhase: Int = 0,
    var availableRolls: Int = 0,
    var dice: List<Int>? = null,
    val players: List<List<Int>>  = emptyList(),
    val colors: List<Int>  = emptyList(),
    val magics: List<Boolean>  = emptyList(),
    val advanced: Boolean = false,
): com.dravabex.game_framework.domain.models.game.Board()
