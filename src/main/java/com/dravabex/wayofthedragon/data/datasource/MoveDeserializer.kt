/*
 * Gson deserializer declared for the framework Move type that parses into this game's Move class
 * instead.
 */
package com.dravabex.wayofthedragon.data.datasource

import com.dravabex.game_framework.domain.models.game.Move
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class MoveDeserializer: JsonDeserializer<Move> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Move {
        // A fresh default Gson parses into the game's Move class; this compiles only because that
        // class is a subtype of the declared Move return type.
        return Gson().fromJson(json, com.dravabex.wayofthedragon.domain.game.models.Move::class.java)
    }
    
}
