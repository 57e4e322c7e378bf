/*
 * Asks the Firebase callable "createMatch" to start a match and passes the decoded match to a
 * callback. The class is itself a function. Each call sends the game id from resources along with
 * the player count, the player ids and the parameters. A continuation then decodes the reply with
 * Gson, using board and move deserializers that Koin supplies, and a success listener hands the
 * match to dispatch.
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
import org.koin.java.KoinJavaComponent.getKoin

internal class CreateMatchRemoteDataSource<B, M>(private val context: Context): (Int, List<String>, Map<String, String>, (Match<B, M>) -> Unit) -> Unit {

    /**
     * Koin resolves this lazily on first use, which happens inside the continuation when a reply
     * arrives, so a missing binding fails there.
     */
    private val boardDeserializer: JsonDeserializer<B> by getKoin().inject(named("BoardDeserializer"))

    private val moveDeserializer: JsonDeserializer<M> by getKoin().inject(named("MoveDeserializer"))

    private val typeToken = object: TypeToken<MatchResponse<Board, Move>>(){}

    override fun invoke(playersNumber: Int, playersId: List<String>, parameters: Map<String, String>, dispatch: (Match<B, M>) -> Unit) {
        FirebaseFunctions.getInstance().getHttpsCallable("createMatch")
            .call(
                hashMapOf(
                    "gameId" to context.resources.getString(R.string.game_id),
                    "playersNumber" to playersNumber,
                    "playerIds" to playersId,
                    "parameters" to parameters
                )
            )
            .continueWith {
                // Reading result on a failed call throws, which fails this continuation, so only
                // the failure listener runs.
                it.result?.let { result ->
                    GsonBuilder()
                        .registerTypeAdapter(Board::class.java, boardDeserializer)
                        .registerTypeAdapter(Move::class.java, moveDeserializer)
                        .create()
                        .fromJson<MatchResponse<B, M>>(result.data.toString(), typeToken.type)
                }
            }
            .addOnSuccessListener {
                // A null reply ends as null here, and dispatch is then skipped.
                it?.let {
                    dispatch(it.match)
                }
            }
            .addOnFailureListener {
                // On failure the error is only printed and dispatch is never called.
                it.printStackTrace()
            }
    }

}
