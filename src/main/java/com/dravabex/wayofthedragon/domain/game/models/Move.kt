package com.dravabex.wayofthedragon.domain.game.models

import com.google.gson.annotations.SerializedName

data class Move(
    @SerializedName("type")
    val type: MoveType = MoveType.PASS,
    val movements: List<Movement> = emptyList(),
    val special: Boolean = false,
    val repeat: Boolean = false,
    val magic: Boolean = false,
    val color: Int = -1,
    val adUnit: String = "",
    val test: Boolean = false,
    val finish: Boolean = false): com.dravabex.game_framework.domain.models.game.Move() {

    var dice = mutableListOf<Int>()

    /**
     * Type is sent as its id string, and each movement becomes a column/from/to map; adUnit,
     * test and finish are never encoded.
     */
    override fun toEncodableObject(): HashMap<String, Any?> {
        return hashMapOf(
            "type" to type.id,
            "dice" to dice,
            "special" to special,
            "repeat" to repeat,
            "magic" to magic,
            "color" to color,
            "movements" to movements.map { hashMapOf("column" to it.column, "from" to it.from, "to" to it.to) }
        )
    }
}
