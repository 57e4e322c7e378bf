/*
 * Fetches one match from the Firebase callable "getMatch" and passes it to a callback together
 * with the id of the next match. Each call sends the game id from resources and the match id. The
 * continuation decodes the reply into a MatchResponse with Gson, using the board and move
 * deserializers that Koin supplies, and the success listener calls dispatch.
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

internal class GetMatchDetailsRemoteDataSource<B, M>(private val context: Context): (String, (Match<B, M>, String) -> Unit) -> Unit {

    private val boardDeserializer: JsonDeserializer<B> by getKoin().inject(named("BoardDeserializer"))

    private val moveDeserializer: JsonDeserializer<M> by getKoin().inject(named("MoveDeserializer"))

    private val typeToken = object: TypeToken<MatchResponse<Board, Move>>(){}

    override fun invoke(matchId: String, dispatch: (Match<B, M>, String) -> Unit) {
        FirebaseFunctions.getInstance().getHttpsCallable("getMatch")
            .call(
                hashMapOf(
                    "gameId" to context.resources.getString(R.string.game_id),
                    "matchId" to matchId
                )
            )
            .continueWith {
                // If the call failed, reading result throws, so this continuation fails and the
                // success listener is skipped.
                it.result?.let { result ->
                    GsonBuilder()
                        .registerTypeAdapter(Board::class.java, boardDeserializer)
                        .registerTypeAdapter(Move::class.java, moveDeserializer)
                        .create()
                        .fromJson<MatchResponse<B, M>>(result.data.toString(), typeToken.type)
                }
            }
            .addOnSuccessListener {
                // A null decoded reply skips dispatch.
                it?.let {
                    // The match and nextMatchId both come from the same decoded response.
                    dispatch(it.match, it.nextMatchId)
                }
            }
            .addOnFailureListener {
                // Errors are only printed, so callers get no callback at all on failure.
                it.printStackTrace()
            }
    }

}
