/*
 * Sends a move to the "move" Firebase callable function and reports the resulting match together
 * with the id of the next match. Each call posts the game id from resources, the match id and the
 * move's encodable form. It parses the reply with Gson using board and move deserializers supplied
 * by Koin, then calls dispatch with the match and nextMatchId. Errors are printed and never reach
 * dispatch.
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

class MakeAMoveRemoteDataSource<B, M>(private val context: Context) :
    (Move, String, (Match<B, M>, String) -> Unit) -> Unit {
    /**
     * Uses the same "BoardDeserializer" qualifier as the join data source, and is resolved lazily
     * on the first parse.
     */
    private val boardDeserializer: JsonDeserializer<B>
            by lazy(LazyThreadSafetyMode.NONE) {
                KoinJavaComponent.getKoin().get<JsonDeserializer<B>>(qualifier = named("BoardDeserializer"))
            }

    private val moveDeserializer: JsonDeserializer<M>
            by lazy(LazyThreadSafetyMode.NONE) {
                KoinJavaComponent.getKoin().get<JsonDeserializer<M>>(qualifier = named("MoveDeserializer"))
            }

    private val typeToken = object : TypeToken<MatchResponse<Board, Move>>() {}

    override fun invoke(
        move: Move,
        matchId: String,
        dispatch: (Match<B, M>, String) -> Unit
    ) {
        FirebaseFunctions
            .getInstance()
            .getHttpsCallable("move")
            .call(
                hashMapOf(
                    "gameId" to context.resources.getString(R.string.game_id),
                    "matchId" to matchId,
                    "move" to move.toEncodableObject()
                )
            )
            .continueWith {
                // A failed call makes reading result throw, so the continuation fails and the
                // failure listener runs instead.
                it.result?.let { result ->
                    GsonBuilder()
                        .registerTypeAdapter(
                            Board::class.java,
                            boardDeserializer
                        )
                        .registerTypeAdapter(Move::class.java, moveDeserializer)
                        .create()
                        .fromJson<MatchResponse<B, M>>(
                            "${result.data}",
                            typeToken.type
                        )
                }
            }
            .addOnSuccessListener {
                // A null result from the continuation arrives here as null and is dropped without
                // calling dispatch.
                if (it != null) {
                    dispatch(it.match, it.nextMatchId)
                }
            }
            .addOnFailureListener {
                it.printStackTrace()
            }
    }
}
