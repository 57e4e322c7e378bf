package com.dravabex.game_framework.domain.models.game

/**
 * Generic-ish class that represents a user in the game.
 * Each game should add what this class should extend -if needed- if it needs more data,
 * this could be further restricted depending on the user status.
 *
 * @param playerId the player ID, this should be different for each player in the match (again;
 * if applies)
 * @param name the player's name
 * @param picture a player's picture
 */
data class Player(
    val playerId: String = "",
    val name: String = "",
    val picture: String? = null
)
