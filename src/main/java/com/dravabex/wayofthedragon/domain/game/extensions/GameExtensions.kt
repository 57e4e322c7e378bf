/*
 * Looks up a Move's movement in a given column and tests whether a cell is an endpoint of it.
 */
package com.dravabex.wayofthedragon.domain.game.extensions

import com.dravabex.wayofthedragon.domain.game.models.Move
import com.dravabex.wayofthedragon.domain.game.models.Movement

fun Move.getMovementIn(column: Int): Movement? {
    for (movement in movements) {
        if (movement.column == column) {
            return movement
        }
    }
    return null
}

/**
 * Only the first movement in the column counts, and a column with no movement gives false.
 */
fun Move.isSelected(column: Int, cell: Int): Boolean {
    val movement = this.movements.firstOrNull { it.column == column } ?: return false
    return movement.from == cell || movement.to == cell
}
