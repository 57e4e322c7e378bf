package com.dravabex.game_framework.domain.models.user

import com.dravabex.game_framework.domain.models.game.Match

/**
 * Copies fields in place instead of swapping the object, so anyone holding this reference sees the
 * new values.
 */
fun User.fillWith(user: User) {
    this.gameId = user.gameId
    this.uid = user.uid
    this.personalizedAds = user.personalizedAds
    this.name = user.name
    this.picture = user.picture
}

fun User.clear() = this.fillWith(User())

/**
 * Check if [this] is playing the [match] passed as a parameter of the function.
 * Returns true if it's in the list of players that are playing the game.
 * */
fun User.isInMatch(match: Match<*, *>) = match.players.any { this.uid == it.playerId }

/**
 * Returns the index of [this] user in a specific [match], or -1 if the user is not in it.
 * */
fun User.getIndex(match: Match<*, *>): Int {
    // Matches on uid only; a duplicated playerId yields its first position.
    match.players.forEachIndexed { i, p ->
        if (p.playerId == this.uid) return i
    }

    return -1
}
