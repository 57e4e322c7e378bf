/*
 * A move step within one column, with mutable from and to cells.
 */
package com.dravabex.wayofthedragon.domain.game.models

data class Movement (
    val column: Int = 0,
    var from: Int = 0,
    var to: Int = 0,
)
