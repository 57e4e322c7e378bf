/*
 * Joins an existing match through the "joinMatch" Firebase callable function and passes the parsed
 * match to a callback. The class is itself a function that takes a match id and a dispatch
 * callback. Each call sends the game id from resources and the match id, parses the returned data
 * with Gson using board and move deserializers looked up in Koin, then calls dispatch once with
 * the match. Errors are only printed, so dispatch does not run on failure or on an empty result.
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

class JoinMatchRemoteDataSource<B, M>(private val context: Context):
    (String, (Match<B, M>) -> Unit) -> Unit {

    /**
     * Fetched from Koin under the "BoardDeserializer" name on first use, which happens during
     * response parsing, so a missing binding only shows up once a response arrives; NONE skips
     * locking.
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
        matchId: String,
        dispatch: (Match<B, M>) -> Unit
    ) {
        FirebaseFunctions
            .getInstance()
            .getHttpsCallable("joinMatch")
            .call(
                hashMapOf(
                    "gameId" to context.resources.getString(R.string.game_id),
                    "matchId" to matchId
                )
            )
            .continueWith {
                // If the call failed, reading result throws, which fails this continuation and
                // sends control to the failure listener; a null result gives null.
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
                it?.let { matchResponse ->
                    dispatch(matchResponse.match)
                }
            }
            .addOnFailureListener { exception ->
                exception.printStackTrace()
            }
    }
}
