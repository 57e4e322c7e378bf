/*
 * Picks which of a match's valid moves to handle, preferring the magic or the non-magic set as
 * asked.
 */
package com.dravabex.wayofthedragon.domain.game.models

import com.dravabex.game_framework.domain.models.game.Match

/**
 * Keeps the order of validMoves; e.g. with showMagicMoves true and only a non-magic ROLL valid,
 * that ROLL is returned, while with false and nothing matching the result is empty.
 */
fun Match<Board, Move>.getValidMovesToManage(movesToManage: List<MoveType>, showMagicMoves: Boolean): List<Move> {

    val movesAvailable = if(showMagicMoves) {
        validMoves.filter { movesToManage.contains(it.type) && it.magic }
    } else {
        validMoves.filter { movesToManage.contains(it.type) && !it.magic }
    }
    val movesEmpty = movesAvailable.isEmpty()
    var movesToResolve = if(movesEmpty) emptyList() else movesAvailable

    // Fall back to the non-magic moves when nothing matched
    if(movesEmpty) {
        movesToResolve = validMoves.filter { movesToManage.contains(it.type) && !it.magic }
    }

    return movesToResolve
}
