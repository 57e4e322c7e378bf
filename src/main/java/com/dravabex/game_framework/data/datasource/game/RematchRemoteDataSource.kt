/*
 * Asks the "rematch" Firebase callable function for a new match after the match named by matchId,
 * and passes the parsed Match to a dispatch callback. When called, it sends the game id from
 * string resources together with matchId. It then parses the reply with Gson, using board and move
 * deserializers fetched from Koin the first time they are needed. Dispatch runs only when a
 * non-null reply parses, and errors are printed without notifying the caller.
 */
package com.dravabex.game_framework.data.datasource.game

import android.content.Context
import com.dravabex.game_framework.data.model.game.MatchResponse
import com.dravabex.game_framework.domain.models.game.Board
import com.dravabex.game_framework.domain.models.game.Match
import com.dravabex.game_framework.domain.models.game.Move
import com.dravabex.gameframework.R
import com.google.firebase.functions.FirebaseFunctions
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.reflect.TypeToken
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent

class RematchRemoteDataSource<B, M>(
    private val context: Context
) : (String, (match: Match<B, M>) -> Unit) -> Unit {

    /**
     * Fetched from Koin's root scope by the "BoardDeserializer" qualifier on first access, with no
     * locking in NONE mode.
     */
    private val boardDeserializer: JsonDeserializer<B> by lazy(LazyThreadSafetyMode.NONE) {
        KoinJavaComponent.getKoin()._scopeRegistry.rootScope.get(
            JsonDeserializer::class, named("BoardDeserializer")
        )
    }

    private val moveDeserializer: JsonDeserializer<M> by lazy(LazyThreadSafetyMode.NONE) {
        KoinJavaComponent.getKoin()._scopeRegistry.rootScope.get(
            JsonDeserializer::class, named("MoveDeserializer")
        )
    }

    /**
     * Gson's target type; the Board and Move adapters registered below parse those fields.
     */
    private val typeToken = object : TypeToken<MatchResponse<Board, Move>>() {}

    override fun invoke(matchId: String, dispatch: (match: Match<B, M>) -> Unit) {

        // The request map carries two keys, gameId and the matchId given by the caller.
        val data = hashMapOf(
            Pair("gameId", context.resources.getString(R.string.game_id)),
            Pair("matchId", matchId)
        )
        FirebaseFunctions.getInstance().getHttpsCallable("rematch")
            .call(data)
            .continueWith { task ->
                val result = task.result
                // If the call failed, reading task.result throws and sends control to the failure
                // listener; a null result gives null.
                if (result != null) {
                    val gson = GsonBuilder()
                        .registerTypeAdapter(Board::class.java, boardDeserializer)
                        .registerTypeAdapter(Move::class.java, moveDeserializer)
                        .create()
                    // Parses the string form of the returned data, not the data object itself.
                    gson.fromJson<MatchResponse<B, M>>(
                        result.getData().toString(),
                        typeToken.type
                    )
                } else null
            }.addOnSuccessListener {
                // When the continuation gives null, dispatch is skipped and nothing is reported.
                if (it != null) dispatch(it.match)
            }.addOnFailureListener { exception ->
                exception.printStackTrace()
            }
    }
}
