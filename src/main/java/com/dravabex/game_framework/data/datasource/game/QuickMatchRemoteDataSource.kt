/*
 * Asks the "quickMatch" Firebase callable function for a match and hands the parsed Match to a
 * callback the caller supplies. The class is itself a function: calling it with a dispatch
 * callback sends the game id read from string resources. It then parses the reply with Gson, using
 * board and move deserializers fetched from Koin on first use. Dispatch runs only when a non-null
 * reply parses, and failures are printed instead of reaching the caller.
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

class QuickMatchRemoteDataSource<B, M>(
    private val context: Context
) : ((match: Match<B, M>) -> Unit) -> Unit {

    /**
     * Fetched from Koin's root scope by the "BoardDeserializer" qualifier on first access; NONE
     * mode takes no lock during that first fetch.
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
     * Gives Gson the MatchResponse target type, and the adapters registered for Board and Move
     * parse those parts.
     */
    private val typeToken = object : TypeToken<MatchResponse<Board, Move>>() {}

    override fun invoke(dispatch: (match: Match<B, M>) -> Unit) {

        val data = hashMapOf("gameId" to context.resources.getString(R.string.game_id))
        FirebaseFunctions.getInstance().getHttpsCallable("quickMatch")
            .call(data)
            .continueWith { task ->
                val result = task.result
                // Reading task.result throws if the call failed, so the continuation fails and the
                // failure listener runs, while a null result becomes null here.
                if (result != null) {
                    val gson = GsonBuilder()
                        .registerTypeAdapter(Board::class.java, boardDeserializer)
                        .registerTypeAdapter(Move::class.java, moveDeserializer)
                        .create()
                    gson.fromJson<MatchResponse<B, M>>(result.data.toString(), typeToken.type)
                } else null
            }.addOnSuccessListener {
                // A null outcome from the continuation is dropped silently, so dispatch is not
                // called and nothing is logged.
                if (it != null) dispatch(it.match)
            }.addOnFailureListener { exception ->
                exception.printStackTrace()
            }
    }
}
