/*
 * Shows one match whose id comes from the launch intent: it renders the players, a results dialog
 * and the join and next-match buttons, and lets the user share, join, or log in and then join. On
 * every resume it shows a loading overlay, reads the "matchId" value through the deeplink use case
 * and fetches the match. Each response goes through setMatch, which stores the match, hides
 * loading, reattaches the button listeners and re-renders everything. A local broadcast receiver
 * for "matchUpdated" is handed this activity, registered in onResume and unregistered in onPause.
 * Logging in to join comes back through onActivityResult under a request code.
 */
package com.dravabex.game_framework.presentation.game

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.widget.ImageButton

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.dravabex.gameframework.R
import com.dravabex.game_framework.Constants.Companion.RC_LOG_IN_AND_JOIN_MATCH
import com.dravabex.game_framework.domain.models.game.Board
import com.dravabex.game_framework.domain.models.game.Match
import com.dravabex.game_framework.domain.models.game.Move
import com.dravabex.game_framework.domain.models.game.Status
import com.dravabex.game_framework.domain.models.game.canBeJoined
import com.dravabex.game_framework.domain.models.user.User
import com.dravabex.game_framework.domain.models.user.isInMatch
import com.dravabex.game_framework.domain.usecases.game.GetMatchDetailsUseCase
import com.dravabex.game_framework.domain.usecases.game.JoinMatchUseCase
import com.dravabex.game_framework.domain.usecases.game.MakeAMoveUseCase
import com.dravabex.game_framework.domain.usecases.game.ReadFromDeeplinkUseCase
import com.dravabex.game_framework.domain.usecases.game.RematchUseCase
import com.dravabex.game_framework.domain.usecases.game.RemoveNotificationByIdUseCase
import com.dravabex.game_framework.domain.usecases.game.ShareMatchUseCase
import com.dravabex.game_framework.domain.usecases.user.IsUserLoggedUseCase
import com.dravabex.game_framework.domain.usecases.user.SignInUseCase
import com.dravabex.game_framework.domain.usecases.user.UserLogInUseCase
import com.dravabex.game_framework.presentation.extensions.gone
import com.dravabex.game_framework.presentation.extensions.hide
import com.dravabex.game_framework.presentation.extensions.isViewVisible
import com.dravabex.game_framework.presentation.extensions.show
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.floatingactionbutton.FloatingActionButton

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class MatchActivity : AppCompatActivity() {

    /**
     * Null until the first response arrives. Every render step and click handler goes through
     * match?.let, so they do nothing before then.
     */
    private var match: Match<Board,Move>? = null
    /**
     * The field is assigned first because each render step reads it. Listeners are set again on
     * every call, replacing the earlier ones on the same views.
     */
    internal fun setMatch(value: Match<Board, Move>?) {
        match = value
        hideLoading()
        enableButtonActions()
        renderMatch()
    }
    private val user: User by inject()

    private val getMatchDetailsUseCase: GetMatchDetailsUseCase<Board,Move> by inject()
    private val makeAMoveUseCase: MakeAMoveUseCase<Board,Move> by inject()
    private val isUserLoggedUseCase: IsUserLoggedUseCase by inject()
    private val shareMatchUseCase: ShareMatchUseCase by inject()
    private val joinMatchUseCase: JoinMatchUseCase<Board, Move> by inject()
    /**
     * The activity itself is passed as an injection parameter; like every delegate here, it is
     * resolved lazily on first use.
     */
    private val userLogInUseCase: UserLogInUseCase by inject { parametersOf(this) }
    private val signInUseCase: SignInUseCase by inject()
    private val rematchUseCase: RematchUseCase<Board,Move> by inject()
    /**
     * Because the delegate is lazy, the intent is captured the first time readIntents runs, not
     * when the activity is built.
     */
    private val readFromDeeplinkUseCase: ReadFromDeeplinkUseCase by inject { parametersOf(intent) }
    private val removeNotificationByIdUseCase: RemoveNotificationByIdUseCase by inject()

    /**
     * One instance per activity, so the exact object registered in onResume is the one
     * unregistered in onPause.
     */
    private val matchUpdatedReceiver = MatchUpdatedReceiver(this)


    private fun renderBoard(){
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_match)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to this screen fetches the match again.
        readIntents()
        registerMatchUpdatedReceiver()
    }

    override fun onPause() {
        super.onPause()
        unregisterMatchUpdatedReceiver()
    }

    /**
     * Runs after every match change. Calling renderNextMatchButton with no argument always hides
     * that button here; only manageGetMatchResponse can show it again afterwards.
     */
    private fun renderMatch() {
        renderPlayers()
        renderBoard()
        renderResults()
        renderJoinMatchButton()
        renderNextMatchButton()
    }

    private fun renderPlayers(){
        match?.let { findViewById<PlayersPointsView>(R.id.playersPanel).setData(it)  }
    }

    private fun readIntents() {
        showLoading()
        // The callback runs with whatever id is stored under "matchId"; the overlay stays up until
        // a response reaches setMatch.
        readFromDeeplinkUseCase.invoke("matchId"){ matchId-> getMatchDetails(matchId)}
    }

    /**
     * Shared by readIntents and the next-match button; the response is routed to
     * manageGetMatchResponse.
     */
    internal fun getMatchDetails(matchId: String) = getMatchDetailsUseCase.invoke(matchId, ::manageGetMatchResponse)

    /**
     * Order matters: setMatch hides the next-match button, then the last line shows it again. For
     * example, with nextMatchId "abc" the button ends up visible unless the join button is
     * showing.
     */
    private fun manageGetMatchResponse(match: Match<Board,Move>, nextMatchId: String?) {
        setMatch(match)
        removeNotificationByIdUseCase.invoke(match.matchId)
        renderNextMatchButton(nextMatchId)
    }


    private fun renderResults(){
        match?.let{ match ->
            when(match.status){
                Status.FINISHED,
                Status.REMATCHED->{
                    ResultsDialogBuilder(this)
                        .setTitle(R.string.finished_match)
                        .setData(match)
                        .setPositiveButton(
                            match,
                            ResultsPositiveAction(
                                match,
                                this
                            )
                        )
                        .show()
                }
                else -> {}
            }
        }
    }

    internal fun manageRematch(match:Match<Board, Move>){
        setMatch(match)
    }

    private fun enableButtonActions(){
        configureShareMatch()
        configureJoinMatch()
    }

    private fun configureShareMatch() =
        findViewById<ImageButton>(R.id.shareJoinMatchButton).setOnClickListener {
            showLoading()
            createJoinMatchDeeplink()?.let { deepLink ->
                shareMatchUseCase.invoke(deepLink)
                hideLoading()
            }
        }


    private fun createJoinMatchDeeplink(): String? =
        match?.matchId?.let {
            String.format(
                "%s://%s%s?matchId=%s",
                resources.getString(R.string.deeplink_scheme),
                resources.getString(R.string.deeplink_url),
                resources.getString(R.string.deeplink_path_prefix),
                it
            )
        }

    private fun configureJoinMatch() =
        findViewById<ExtendedFloatingActionButton>(R.id.joinMatchButton).setOnClickListener {
            match?.let {
                // There are three cases: logged in and not a player joins; not logged in starts
                // the log-in flow; logged in and already a player does nothing.
                if (isUserLoggedUseCase.invoke() && !user.isInMatch(it)){
                    joinMatch()
                } else if (!isUserLoggedUseCase.invoke()){
                    logInAndJoinMatch()
                }
            }
        }

    private fun joinMatch() =
        match?.matchId?.let{
            showLoading()
            // The returned match is handed to setMatch, which also hides the overlay shown just
            // above.
            joinMatchUseCase.invoke(it,::manageJoinMatchResponse)
        }


    private fun manageJoinMatchResponse(match: Match<Board,Move>){
        setMatch(match)
    }

    private fun logInAndJoinMatch(){
        // The result comes back to onActivityResult under this same request code.
        userLogInUseCase.invoke(RC_LOG_IN_AND_JOIN_MATCH)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RC_LOG_IN_AND_JOIN_MATCH) {
            manageSignInResponse(resultCode, data)
        }
    }

    private fun manageSignInResponse(resultCode: Int, data: Intent?) {
        // Any result other than RESULT_OK is ignored and the screen stays as it was.
        if(resultCode == RESULT_OK) {
            signInUseCase.invoke {
                match?.let {
                    // After signing in, the user may already be a player in this match; in that
                    // case only a re-render is needed, not a join.
                    if (user.isInMatch(it)){
                        renderMatch()
                    } else {
                        joinMatch()
                    }

                }
            }
        }
    }

    private fun renderJoinMatchButton(){
        match?.let{ match ->
            return if (match.canBeJoined() && !user.isInMatch(match))
                showJoinMatchButton()
            else
                hideJoinMatchButton()
        }

    }

    private fun renderNextMatchButton(nextMatchId: String? = null) {
        if (nextMatchId != null) {
            showNextMatchButton()
            findViewById<FloatingActionButton>(R.id.nextMatchButton)
                .setOnClickListener {
                    // Writes the id into the activity's intent under the same key that readIntents
                    // asks for.
                    intent.putExtra("matchId", nextMatchId)
                    showLoading()
                    getMatchDetails(nextMatchId)
                }
        } else {
            hideNextMatchButton()
        }
    }

    internal fun showLoading() = findViewById<ConstraintLayout>(R.id.progressBar).show()

    private fun hideLoading() = findViewById<ConstraintLayout>(R.id.progressBar).hide()

    /**
     * The join and next-match buttons exclude each other; showing join always hides next.
     */
    private fun showJoinMatchButton() {
        findViewById<ExtendedFloatingActionButton>(R.id.joinMatchButton).show()
        hideNextMatchButton()
    }

    private fun hideJoinMatchButton() = findViewById<ExtendedFloatingActionButton>(R.id.joinMatchButton).gone()

    internal fun showNextMatchButton(){
        // Next-match is shown only while the join button is not visible, so an open join option
        // takes priority.
        if (!findViewById<ExtendedFloatingActionButton>(R.id.joinMatchButton).isViewVisible()){
            findViewById<FloatingActionButton>(R.id.nextMatchButton).show()
        }

    }

    private fun hideNextMatchButton() = findViewById<FloatingActionButton>(R.id.nextMatchButton).gone()




    /**
     * Listens only for broadcasts with the "matchUpdated" action.
     */
    private fun registerMatchUpdatedReceiver() =
        LocalBroadcastManager.getInstance(this).registerReceiver(matchUpdatedReceiver, IntentFilter(
            "matchUpdated"))

    private fun unregisterMatchUpdatedReceiver() = LocalBroadcastManager.getInstance(this).unregisterReceiver(
        matchUpdatedReceiver)
}
