/*
 * Gson deserializer that builds a Board from a JSON element by handing it to a new default Gson
 * instance.
 */
package com.dravabex.wayofthedragon.data.datasource

import com.dravabex.wayofthedragon.domain.game.models.Board
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class BoardDeserializer: JsonDeserializer<Board> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Board {
        // typeOfT and context are ignored, and a fresh Gson is built on every call, so only
        // default Gson mapping applies.
        return Gson().fromJson(json, Board::class.java)
    }
    
}
