/*
 * Loads all matches for this game from the getMatches Firebase callable as a suspend call.
 * Invoking it sends the game id from string resources and suspends until the task completes. It
 * then reads the reply data as a JSON string and parses it with Gson, building Board and Move
 * values with the deserializers that Koin injects, and returns the matches list. Unlike the
 * history source, failures are not caught here and reach the caller.
 */
package com.dravabex.game_framework.data.datasource.game

import android.content.Context
import com.dravabex.game_framework.data.model.game.MatchesResponse
import com.dravabex.game_framework.domain.models.game.Board
import com.dravabex.game_framework.domain.models.game.Match
import com.dravabex.game_framework.domain.models.game.Move
import com.dravabex.gameframework.R
import com.google.firebase.functions.FirebaseFunctions
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.tasks.await
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent.getKoin

class GetMatchesRemoteDataSource<B, M>(private val context: Context) {

    private val boardDeserializer: JsonDeserializer<B> by getKoin().inject(named("BoardDeserializer"))

    private val moveDeserializer: JsonDeserializer<M> by getKoin().inject(named("MoveDeserializer"))

    private val typeToken: TypeToken<MatchesResponse<Board, Move>> = object : TypeToken<MatchesResponse<Board, Move>>() {}

    suspend operator fun invoke(): List<Match<B, M>>{
        // The cast requires the callable to return a string; any other data type throws
        // ClassCastException.
        return typeToken.let { type ->
            (FirebaseFunctions.getInstance()
                    .getHttpsCallable("getMatches")
                    .call(hashMapOf("gameId" to context.resources.getString(R.string.game_id)))
                    .await()
                    .data as String).let { data ->
                        GsonBuilder()
                                .registerTypeAdapter(Board::class.java, boardDeserializer)
                                .registerTypeAdapter(Move::class.java, moveDeserializer)
                                .create()
                                .fromJson<MatchesResponse<B, M>>(data, type.type)
                    }.matches
        }
    }
}
