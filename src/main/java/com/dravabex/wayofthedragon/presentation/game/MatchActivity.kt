/*
 * Shows one match of the dragon game: it loads the match whose id the launching intent carries,
 * then redraws players, board, dice, results and navigation buttons. Every assignment to match
 * goes through its setter, which hides the loading overlay, rebinds the share and join buttons and
 * re-renders, so replies from the details, move, join and rematch use cases all end there. A local
 * broadcast receiver, active only between onResume and onPause, reloads the shown match or offers
 * a jump to another updated match. Joining while logged out goes through a login screen whose
 * result comes back in onActivityResult.
 */
package com.dravabex.wayofthedragon.presentation.game

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dravabex.game_framework.Constants.Companion.RC_LOG_IN_AND_JOIN_MATCH
import com.dravabex.game_framework.domain.models.game.Match
import com.dravabex.game_framework.domain.models.game.Status
import com.dravabex.game_framework.domain.models.game.canBeJoined
import com.dravabex.game_framework.domain.models.game.isLocal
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
import com.dravabex.game_framework.presentation.game.FrameworkMatchActivity
import com.dravabex.game_framework.presentation.game.PlayersPointsView
import com.dravabex.game_framework.presentation.game.ResultsDialogBuilder
import com.dravabex.wayofthedragon.R
import com.dravabex.wayofthedragon.domain.game.models.Board
import com.dravabex.wayofthedragon.domain.game.models.Move
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class MatchActivity : FrameworkMatchActivity() {

    /**
     * The setter runs hideLoading, enableButtonActions and renderMatch in that order. Every
     * showLoading call is therefore closed by the next assignment. Assigning null still hides
     * loading and rebinds the buttons, but renderMatch then draws nothing.
     */
    private var match: Match<Board, Move>? = null
        private set(value) {
            field = value
            hideLoading()
            enableButtonActions()
            renderMatch()
        }

    /**
     * Used for the isInMatch checks that decide whether to show the join button and whether a
     * click joins or does nothing.
     */
    private val user by inject<User>()
    /**
     * The injection is lazy, so the intent is captured on first use in readIntents. Later putExtra
     * calls on the activity intent change what is read on the next resume.
     */
    private val readFromDeeplinkUseCase by inject<ReadFromDeeplinkUseCase> { parametersOf(intent) }
    private val getMatchDetailsUseCase by inject<GetMatchDetailsUseCase<Board, Move>>()
    private val shareMatchUseCase by inject<ShareMatchUseCase>()
    private val joinMatchUseCase by inject<JoinMatchUseCase<Board, Move>>()
    private val makeAMoveUseCase by inject<MakeAMoveUseCase<Board, Move>>()
    private val isUserLoggedUseCase by inject<IsUserLoggedUseCase>()
    /**
     * Receives the activity itself, so a login started with RC_LOG_IN_AND_JOIN_MATCH reports back
     * through onActivityResult below.
     */
    private val userLogInUseCase by inject<UserLogInUseCase> { parametersOf(this) }
    private val signInUseCase by inject<SignInUseCase>()
    internal val rematchUseCase by inject<RematchUseCase<Board, Move>>()
    private val removeNotificationByIdUseCase by inject<RemoveNotificationByIdUseCase>()

    // Reloads the shown match when it was updated, otherwise offers to jump to the updated one
    private val matchUpdatedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                val matchId = intent.getStringExtra("matchId")
                if (matchId != null) {
                    // An update to the match on screen simply reloads it. When no match is loaded,
                    // match?.matchId is null and the flow falls through to the other-match branch.
                    if (match?.matchId == matchId) {
                        getMatchDetails(matchId)
                    } else {
                        // The jump is offered only when the shown match does not need this user:
                        // THEIR_TURN, FINISHED or REMATCHED. With no match loaded, the status is
                        // null, so updates to other matches are ignored.
                        if (match?.status != Status.THEIR_TURN && match?.status != Status.FINISHED &&
                            match?.status != Status.REMATCHED
                        )
                            return
                        else {
                            val status = intent.getStringExtra("status")
                            // The extra is compared with the lowercased enum name, so "my_turn" or
                            // "finished" shows the next-match button. Any other status, or a
                            // missing one, does nothing.
                            if (status != Status.MY_TURN.name.lowercase() &&
                                status != Status.FINISHED.name.lowercase()
                            )
                                return
                            else {
                                showNextMatchButton()
                                addNextMatchButtonAction(matchId)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only inflates the layout; loading the match is left to onResume, which runs after this.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_match)
    }

    /**
     * The overlay stays up until the loaded match is assigned and its setter hides it.
     */
    private fun readIntents() {
        showLoading()
        readFromDeeplinkUseCase.invoke("matchId") {
            getMatchDetails(it)
        }
    }

    /**
     * Both the first load and broadcast reloads reply through manageGetMatchResponse, which also
     * receives the next match id.
     */
    private fun getMatchDetails(matchId: String) {
        getMatchDetailsUseCase.invoke(matchId, ::manageGetMatchResponse)
    }

    private fun enableButtonActions() {
        configureShareMatch()
        configureJoinMatch()
    }

    /**
     * The join button is rendered before the next and home buttons, because their show methods
     * check whether the join button is visible. Here next and home are rendered without a next id;
     * manageGetMatchResponse renders them again with the real one.
     */
    private fun renderMatch() {
        if (match != null) {
            renderPlayers()
            renderJoinMatchButton()
            renderBoard()
            renderDiceAndRollButton()
            renderResults()
            renderNextMatchButton()
            renderHomeButton()
        }
    }

    private fun renderPlayers() {
        if (match != null) {
            findViewById<PlayersPointsView>(R.id.playersPanel).setData(match!!)
            renderExtraSymbols()
        }
    }

    /**
     * On an advanced board, each entry of board.magics becomes one icon: the active drawable for
     * true and the deactive one for false.
     */
    private fun renderExtraSymbols() {
        if (match != null) {
            if (match!!.board.advanced) {
                findViewById<PlayersPointsView>(R.id.playersPanel)
                    .setExtraSymbols(match!!.board.magics.map { if (it) R.drawable.ic_special_power_active else R.drawable.ic_special_power_deactive })
            } else {
                findViewById<PlayersPointsView>(R.id.playersPanel).clearExtraSymbols()
            }
        } else
            findViewById<PlayersPointsView>(R.id.playersPanel).clearExtraSymbols()
    }

    /**
     * Both the board and the dice view send moves to executeMove, so either one can start a server
     * move.
     */
    private fun renderBoard() {
        if (match != null) {
            findViewById<BoardView>(R.id.board).match = match!!
            findViewById<BoardView>(R.id.board).executeAction = ::executeMove
        }
    }

    private fun renderDiceAndRollButton() {
        if (match != null) {
            findViewById<DiceAndRollView>(R.id.diceAndRoll).setMatch(match!!)
            findViewById<DiceAndRollView>(R.id.diceAndRoll).executeAction = ::executeMove
            // Lets the dice view switch the board's highlighting of magic moves on and off.
            findViewById<DiceAndRollView>(R.id.diceAndRoll).showMagicMovesListener = {
                findViewById<BoardView>(R.id.board).showMagicMoves = it
            }
        }
    }

    /**
     * The dialog opens on every assignment of a finished or rematched match, including broadcast
     * reloads. The positive button requests a rematch. A null result is dropped and match is not
     * reassigned.
     */
    private fun renderResults() {
        if (match != null) {
            when (match?.status) {
                Status.FINISHED, Status.REMATCHED -> {
                    val finishedMatch = match!!
                    ResultsDialogBuilder(this)
                        .setTitle(R.string.finished_match)
                        .setData(finishedMatch)
                        .setPositiveButton(finishedMatch) { _, _ ->
                            showLoading()
                            rematchUseCase.invoke(finishedMatch.matchId) { it?.let(::manageRematch) }
                        }
                        .show()
                }

                else -> {}
            }
        }
    }

    /**
     * Local matches never get a next button. An online match shows it only when a next id is
     * given.
     */
    private fun renderNextMatchButton(nextMatchId: String? = null) {
        if (match?.isLocal() == true) {
            hideNextMatchButton()
        } else {
            if (nextMatchId != null) {
                showNextMatchButton()
                addNextMatchButtonAction(nextMatchId)
            } else {
                hideNextMatchButton()
            }
        }
    }

    /**
     * Example: THEIR_TURN with no next id shows home. MY_TURN hides it, and any next id hides it
     * because the next button takes its place. Local matches never show it.
     */
    private fun renderHomeButton(nextMatchId: String? = null) {
        if (match?.isLocal() == true) {
            hideHomeButton()
        } else {
            if (match?.status != Status.MY_TURN && nextMatchId == null) {
                showHomeButton()
                addHomeButtonAction()
            } else {
                hideHomeButton()
            }
        }
    }

    private fun addNextMatchButtonAction(nextMatchId: String) {
        findViewById<FloatingActionButton>(R.id.nextMatchButton)
            .setOnClickListener { goToNextMatch(nextMatchId) }
    }

    /**
     * The extra is rewritten before loading, so a later onResume reloads this match rather than
     * the one the activity opened with.
     */
    internal fun goToNextMatch(nextMatchId: String) {
        intent.putExtra("matchId", nextMatchId)
        showLoading()
        getMatchDetails(nextMatchId)
    }

    private fun addHomeButtonAction() {
        findViewById<FloatingActionButton>(R.id.homeButton)
            .setOnClickListener { finish() }
    }

    /**
     * The match is assigned first because resetIntent reads the new matchId from it.
     */
    internal fun manageRematch(match: Match<Board, Move>) {
        this.match = match
        resetIntent()
    }

    private fun resetIntent() {
        intent.putExtra("matchId", match?.matchId)
    }

    /**
     * The reply goes to manageMoveResponse, which updates the match through the same path as a
     * details load.
     */
    private fun executeMove(move: Move) {
        showLoading()
        if (match != null) {
            if (match?.matchId != null) {
                makeAMoveUseCase.invoke(move, match!!.matchId, ::manageMoveResponse)
            }
        }
    }

    /**
     * incrementFrequencyCapping runs only for move replies, before the shared handling.
     */
    private fun manageMoveResponse(match: Match<Board, Move>, nextMatchId: String?) {
        incrementFrequencyCapping(match)
        manageGetMatchResponse(match, nextMatchId)
    }

    /**
     * The setter has already rendered with no next id. The next and home buttons are then
     * re-rendered with the real nextMatchId, and the notification for this match id is removed.
     */
    private fun manageGetMatchResponse(match: Match<Board, Move>, nextMatchId: String?) {
        this.match = match
        removeNotificationByIdUseCase.invoke(match.matchId)
        renderNextMatchButton(nextMatchId)
        renderHomeButton(nextMatchId)
        loadAd(match)
    }

    /**
     * The link is built inside the click handler, so it always uses the match shown at the time of
     * the click.
     */
    private fun configureShareMatch() {
        if (match?.isLocal() == true) {
            findViewById<ImageButton>(R.id.shareJoinMatchButton).gone()
        } else {
            findViewById<ImageButton>(R.id.shareJoinMatchButton).show()
            findViewById<ImageButton>(R.id.shareJoinMatchButton).setOnClickListener {
                val link = createJoinMatchDeeplink()
                if (link != null) {
                    shareMatchUseCase.invoke(link)
                }
            }
        }
    }

    private fun createJoinMatchDeeplink(): String? {
        return if (match?.matchId != null) {
            String.format(
                "%s://%s%s?matchId=%s",
                resources.getString(R.string.deeplink_scheme),
                resources.getString(R.string.deeplink_url),
                resources.getString(R.string.deeplink_path_prefix),
                match!!.matchId
            )
        } else {
            null
        }
    }

    /**
     * The listener is set again on every assignment. A logged-in non-member joins, a logged-out
     * user logs in first, and a logged-in member gets no action.
     */
    private fun configureJoinMatch() {
        findViewById<ExtendedFloatingActionButton>(R.id.joinMatchButton).setOnClickListener {
            if (match != null) {
                if (isUserLoggedUseCase.invoke() && !user.isInMatch(match!!))
                    joinMatch()
                else if (!isUserLoggedUseCase.invoke())
                    logInAndJoinMatch()
            }
        }
    }

    /**
     * The button shows only for online, joinable matches the user is not in. With a null match,
     * its visibility is left unchanged.
     */
    private fun renderJoinMatchButton() {
        if (match != null) {
            if (!match!!.isLocal() && match!!.canBeJoined() && !user.isInMatch(match!!)) {
                showJoinMatchButton()
            } else {
                hideJoinMatchButton()
            }
        }
    }

    /**
     * The join button and the next button are never left visible together by this path.
     */
    private fun showJoinMatchButton() {
        findViewById<ExtendedFloatingActionButton>(R.id.joinMatchButton).show()
        hideNextMatchButton()
    }

    private fun hideJoinMatchButton() {
        findViewById<ExtendedFloatingActionButton>(R.id.joinMatchButton).gone()
    }

    internal fun showLoading() {
        findViewById<ConstraintLayout>(R.id.progressBar).show()
    }

    private fun hideLoading() {
        findViewById<ConstraintLayout>(R.id.progressBar).hide()
    }

    /**
     * The next button stays hidden while the join button is visible. Home is hidden whenever this
     * runs, so next and home do not appear together.
     */
    private fun showNextMatchButton() {
        if (!findViewById<ExtendedFloatingActionButton>(R.id.joinMatchButton).isViewVisible()) {
            findViewById<FloatingActionButton>(R.id.nextMatchButton).show()
        }
        if (findViewById<FloatingActionButton>(R.id.homeButton).isViewVisible()) {
            hideHomeButton()
        }
    }

    private fun hideNextMatchButton() {
        findViewById<FloatingActionButton>(R.id.nextMatchButton).gone()
    }

    /**
     * Home stays hidden while the join button is visible.
     */
    private fun showHomeButton() {
        if (!findViewById<ExtendedFloatingActionButton>(R.id.joinMatchButton).isViewVisible()) {
            findViewById<FloatingActionButton>(R.id.homeButton).show()
        }
    }

    private fun hideHomeButton() {
        findViewById<FloatingActionButton>(R.id.homeButton).gone()
    }

    private fun logInAndJoinMatch() {
        userLogInUseCase.invoke(RC_LOG_IN_AND_JOIN_MATCH)
    }

    /**
     * Only the login started by logInAndJoinMatch is handled here. Other request codes go only to
     * the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RC_LOG_IN_AND_JOIN_MATCH) {
            manageSignInResponse(resultCode, data)
        }
    }

    /**
     * Cancelled or failed logins are ignored. After sign-in, a user who already belongs to the
     * match only re-renders, so the join is never sent twice.
     */
    private fun manageSignInResponse(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            signInUseCase.invoke {
                if (match != null) {
                    if (user.isInMatch(match!!))
                        renderMatch()
                    else
                        joinMatch()
                }
            }
        }
    }

    /**
     * The joined match returns through the setter, which hides loading and re-renders.
     */
    private fun joinMatch() {
        if (match != null && match?.matchId != null) {
            showLoading()
            joinMatchUseCase.invoke(match!!.matchId) {
                manageJoinMatchResponse(it)
            }
        }
    }

    private fun manageJoinMatchResponse(match: Match<Board, Move>) {
        this.match = match
    }

    /**
     * The match is reloaded on every resume, and the receiver listens only while the activity is
     * in the foreground, so updates missed during a pause are covered by the reload.
     */
    override fun onResume() {
        super.onResume()
        readIntents()
        registerMatchUpdatedReceiver()
    }

    override fun onPause() {
        super.onPause()
        unregisterMatchUpdatedReceiver()
    }

    private fun registerMatchUpdatedReceiver() {
        LocalBroadcastManager.getInstance(this).registerReceiver(matchUpdatedReceiver, IntentFilter("matchUpdated"))
    }

    private fun unregisterMatchUpdatedReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(matchUpdatedReceiver)
    }
}
