/*
 * Fetches one match's history from the getMatchHistory Firebase callable and hands it to a
 * callback instead of returning it. Invoking the object with a match id, a turn number and a
 * dispatch callback sends those, along with the game id from string resources, to the callable.
 * The JSON reply is then parsed into a MatchResponse in a task continuation, and dispatch receives
 * the match and the id of the next match. Failures are only printed, and dispatch is not called
 * for them.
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

class GetMatchHistoryRemoteDataSource<B, M>(private val context: Context) : (String, Int, (Match<B, M>, String) -> Unit) -> Unit {

    /**
     * Resolved lazily from Koin on first use, so a definition named BoardDeserializer must be
     * registered before the first call.
     */
    private val boardDeserializer: JsonDeserializer<B> by getKoin().inject(named("BoardDeserializer"))

    private val moveDeserializer: JsonDeserializer<M> by getKoin().inject(named("MoveDeserializer"))

    /**
     * Typed with the base Board and Move classes so Gson applies the adapters registered for those
     * classes, while the result is read as MatchResponse<B, M>.
     */
    private val typeToken: TypeToken<MatchResponse<Board, Move>> = object : TypeToken<MatchResponse<Board, Move>>() {}

    override fun invoke(matchId: String, turnNumber: Int, dispatch: (Match<B, M>, String) -> Unit) {
        FirebaseFunctions.getInstance()
                .getHttpsCallable("getMatchHistory")
                .call(hashMapOf(
                        "gameId" to context.resources.getString(R.string.game_id),
                        "matchId" to matchId,
                        "turnNumber" to turnNumber
                ))
                .continueWith { task ->
                    val result = task.result ?: return@continueWith null
                    // The payload is parsed from its toString() text, so the callable has to
                    // return a JSON string.
                    // Gson hands every Board and Move in the response to the injected
                    // deserializers, so the game module decides their concrete shape.
                    GsonBuilder()
                            .registerTypeAdapter(Board::class.java, boardDeserializer)
                            .registerTypeAdapter(Move::class.java, moveDeserializer)
                            .create()
                            .fromJson<MatchResponse<B, M>>(
                                    result.data.toString(), typeToken.type
                            )
                }.addOnSuccessListener { response ->
                    if (response != null) {
                        // Only reached when parsing produced a response; a null task result makes
                        // the continuation return null and skips dispatch.
                        dispatch(response.match,response.nextMatchId)
                    }
                }.addOnFailureListener { it.printStackTrace() }
    }
}
