/*
 * Asks the "challengeUs" Firebase callable function for a match for this app's game id and hands
 * the parsed match to a callback. The callable's result is turned into a string, parsed by a Gson
 * instance that uses Koin-provided Board and Move deserializers, and then passed on in the success
 * listener. The callback runs only when parsing yields a non-null response, and failures are only
 * printed.
 */
package com.dravabex.game_framework.data.datasource.game

import android.content.Context
import com.dravabex.game_framework.Constants.Companion.DESERIALIZER_BOARD_DESERIALIZER_CLASS
import com.dravabex.game_framework.Constants.Companion.DESERIALIZER_MOVE_DESERIALIZER_CLASS
import com.dravabex.game_framework.data.model.game.MatchResponse
import com.dravabex.game_framework.domain.models.game.Board
import com.dravabex.game_framework.domain.models.game.Match
import com.dravabex.game_framework.domain.models.game.Move
import com.dravabex.gameframework.R
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.functions.HttpsCallableResult
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.reflect.TypeToken
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent.getKoin

class ChallengeUsRemoteDataSource<B, M>(
    private val context: Context,
    ) : ((Match<B, M>) -> Unit) -> Unit {

    /**
     * Injected lazily from the global Koin instance under a named qualifier, so the binding must
     * exist before the first invoke.
     */
    private val boardDeserializer: JsonDeserializer<B> by getKoin().inject(named(DESERIALIZER_BOARD_DESERIALIZER_CLASS))

    private val moveDeserializer: JsonDeserializer<M> by getKoin().inject(named(DESERIALIZER_MOVE_DESERIALIZER_CLASS))

    /**
     * Gson receives this declared type, with Board and Move as the element types that the
     * registered adapters handle.
     */
    private val typeToken = object : TypeToken<MatchResponse<Board, Move>>() {}

    override fun invoke(dispatch: (Match<B, M>) -> Unit) {

        FirebaseFunctions.getInstance()
            .getHttpsCallable("challengeUs")
            .call(hashMapOf("gameId" to context.resources.getString(R.string.game_id)))
            .continueWith(object : Continuation<HttpsCallableResult, MatchResponse<B, M>> {
                override fun then(task: Task<HttpsCallableResult>): MatchResponse<B, M>? {

                    // Reading result on a failed task throws, which fails the continuation task
                    // and routes control to the failure listener. A null result yields a null
                    // response.
                    return task.result?.let {
                        // A new Gson is built on each call, so the deserializers are resolved at
                        // that point.
                        val gson: Gson = GsonBuilder().registerTypeAdapter(Board::class.java, boardDeserializer)
                            .registerTypeAdapter(Move::class.java, moveDeserializer)
                            .create()

                        gson.fromJson<MatchResponse<B, M>>(it.data.toString(), typeToken.type)
                    }
                }
            })
            .addOnSuccessListener { response: MatchResponse<B, M>? ->
                response?.let {
                    // Only the match part of the response reaches the caller; a null response
                    // dispatches nothing.
                    dispatch(it.match)
                }
            }
            .addOnFailureListener { e: Exception ->
                e.printStackTrace()
            }
    }
}
