package com.dravabex.game_framework.domain.models.game

// Points value marking a player as out of the game
const val OUT_OF_GAME_POINTS = -9999

/**
 * Generic function that determines if a certain [Match] can be joined by an external player,
 * determined by comparing the maximum and current number of players
 */
fun Match<*, *>.canBeJoined() = playersNumber > players.size

/**
 * Gets the current player by their turn number.
 */
fun Match<*, *>.getCurrentPlayer() =
    if (currentPlayer < players.size) players[currentPlayer] else null

/**
 * Gets the player short initials: FL_
 */
fun Player.getInitials(): String {
    // Splitting on single spaces keeps empty words for repeated spaces, so "Ada  Lovelace" gives
    // "A_L": the empty middle word leaves its underscore in place.
    val names = name.split(" ")
    // The result is always three characters; words past the third are ignored and missing words
    // stay as underscores.
    var initials = "___"
    (0..2).forEach { nameIdx ->
        if (nameIdx < names.size && names[nameIdx].isNotEmpty())
            initials = initials.replaceRange(nameIdx, nameIdx + 1, names[nameIdx][0].toString())
    }
    return initials
}

/**
 * Generic function used to check for the matchId to determine if the [Match] is local (playing
 * vs the bot) or an online match
 */
fun Match<*, *>.isLocal() = matchId.startsWith("local_")

/**
 * Gets a player's color from the game's colors array
 */
fun Match<*, *>.getPlayerColorAt(position: Int) =
    colors?.let { colorArray -> if(position < colorArray.size) colorArray[position] else -1} ?: position
