/*
 * Renders one turn of a dice match: five dice, a roll button, a magic toggle, a special-power help
 * button and an action text. setMatch stores the match, resets the magic flag and redraws every
 * control from the match status, board and valid moves. Dice taps, roll-button presses, colour
 * picks, rewarded-ad rewards and a delayed bot timer all end in the single executeAction callback
 * with a Move. The showMagicMoves flag changes which moves getValidMovesToManage returns, so the
 * roll button, dice status and action text all read it. mRewardedAd holds a loaded ad from the end
 * of its load until it is dismissed.
 */
package com.dravabex.wayofthedragon.presentation.game

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.util.Log
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.dravabex.game_framework.domain.models.game.Match
import com.dravabex.game_framework.domain.models.game.Status
import com.dravabex.game_framework.domain.models.game.getCurrentPlayer
import com.dravabex.game_framework.domain.models.game.isLocal
import com.dravabex.game_framework.presentation.extensions.clear
import com.dravabex.game_framework.presentation.extensions.disable
import com.dravabex.game_framework.presentation.extensions.enable
import com.dravabex.game_framework.presentation.extensions.gone
import com.dravabex.game_framework.presentation.extensions.hide
import com.dravabex.game_framework.presentation.extensions.inflateView
import com.dravabex.game_framework.presentation.extensions.scanForActivity
import com.dravabex.game_framework.presentation.extensions.show
import com.dravabex.wayofthedragon.R
import com.dravabex.wayofthedragon.domain.game.models.Board
import com.dravabex.wayofthedragon.domain.game.models.Move
import com.dravabex.wayofthedragon.domain.game.models.MoveType
import com.dravabex.wayofthedragon.domain.game.models.getValidMovesToManage
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.floatingactionbutton.FloatingActionButton

class DiceAndRollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Every render helper and the die-selection callback read this, so setMatch must run before
     * any of them or the lateinit access throws.
     */
    private lateinit var match: Match<Board, Move>
    /**
     * Position i holds the view with id die{i}; executeMove reports selected dice by these
     * positions, 0 to 4.
     */
    private lateinit var dieList: List<DieView>
    /**
     * Every move chosen in this view goes out through this callback: roll-button moves, the colour
     * sheet, the ad reward and the bot timer; when it is null, those moves are dropped.
     */
    var executeAction: ((move: Move) -> Unit)? = null
    /**
     * Called on every change made through setShowMagicMoves, including the reset to false in
     * setMatch.
     */
    var showMagicMovesListener: ((showMagicMoves: Boolean) -> Unit)? = null

    private var showMagicMoves: Boolean = false
    /**
     * Set when an ad finishes loading, and cleared on a failed load or once the shown ad is
     * dismissed.
     */
    private var mRewardedAd: RewardedAd? = null

    /**
     * Built on first use; it stays null when scanForActivity finds no activity, and both modal
     * helpers then do nothing.
     */
    private val pickPlayerColorBottomSheetDialog by lazy {
        context.scanForActivity()?.let { PickPlayerColorBottomSheetDialog(it) }
    }

    /**
     * These are the move types the roll button can carry; getValidMovesToManage filters the
     * match's valid moves down to them.
     */
    private val movesToManage = listOf(
        MoveType.REWARDED_AD,
        MoveType.CHOOSE_COLOR,
        MoveType.INIT_ROLL,
        MoveType.ROLL,
        MoveType.PASS
    )

    private val botDelay: Long = 1000L

    /**
     * The order matters: the layout must be inflated before findViewById can find the dice, and
     * dieList must exist before the dice get their listeners.
     */
    init {
        createLayout()
        initDice()
        initDiceActions()
    }

    /**
     * Each new match state starts with magic moves off and redraws all controls; a BOT_TURN status
     * also schedules the bot's roll.
     */
    fun setMatch(match: Match<Board, Move>) {
        this.match = match
        setShowMagicMoves(false)
        renderDice()
        renderRollButton()
        renderMagicButton()
        renderSpecialPowerHelpButton()
        renderAds()
        moveLocalBot()
    }

    private fun setShowMagicMoves(value: Boolean) {
        showMagicMoves = value
        showMagicMovesListener?.invoke(value)
    }

    private fun initDice() {
        dieList = listOf(
            findViewById(R.id.die0),
            findViewById(R.id.die1),
            findViewById(R.id.die2),
            findViewById(R.id.die3),
            findViewById(R.id.die4)
        )
    }

    /**
     * Each die toggle re-checks whether the dice stay enabled and whether the roll button may be
     * pressed.
     */
    private fun initDiceActions() {
        dieList.forEach {
            it.onDieSelectionChanged = {
                enableDisableDice()
                checkDiceStatus()
            }
        }
    }

    private fun renderDice() {
        setDiceValues()
        enableDisableDice()
    }

    /**
     * Board value i goes to dieList[i], so the board's dice must hold at most five values; a null
     * dice list clears every die.
     */
    private fun setDiceValues() {
        match.board.dice?.let {
            it.forEachIndexed { index, value ->
                dieList[index].dieValue = value
            }
        } ?: kotlin.run {
            resetDice()
        }
    }

    /**
     * Uses the unfiltered validMoves, so the dice are enabled on the player's own turn whenever a
     * ROLL move exists, whatever the magic flag says.
     */
    private fun enableDisableDice() {
        when {
            match.status == Status.MY_TURN && match.validMoves.any { move -> move.type == MoveType.ROLL } -> enableDice()
            else -> disableDice()
        }
    }

    private fun renderRollButton() {
        when (match.status) {
            Status.MY_TURN -> { renderRollButtonInMyTurn() }
            else -> hideAndDisableRollButton()
        }
    }

    private fun renderMagicButton() {
        when (match.status) {
            Status.MY_TURN -> { renderMagicButtonInMyTurn() }
            else -> hideAndDisableMagicButton()
        }
    }

    /**
     * Unlike the other two buttons, this one ignores the status: it is shown in every status when
     * the board is advanced.
     */
    private fun renderSpecialPowerHelpButton() {
        when {
            shouldHideMagicButton() -> hideSpecialPowersHelpButton()
            else -> showAndEnableSpecialPowersHelpButton()
        }
    }

    /**
     * Opens the ad dialog straight away on each setMatch whose valid moves include a REWARDED_AD
     * move; the roll button can also open it.
     */
    private fun renderAds() {
        val adsMove = match.validMoves.firstOrNull{ it.type == MoveType.REWARDED_AD }

        adsMove?.apply{
            showRewardedAdDialog(adsMove)
        }
    }

    /**
     * Opens a dialog whose button is disabled while the ad loads. A failed load turns the button
     * into a retry, and a successful load swaps the dialog for the ad.
     */
    private fun showRewardedAdDialog(move: Move) {

        var alertBuilder = MaterialAlertDialogBuilder(context, R.style.MaterialAlertDialog)
            .setTitle(R.string.show_ad_special_power_title)
            .setMessage(R.string.show_ad_special_power_description)
            .setPositiveButton(R.string.show_ad_special_power_button_loading, null)

        val alertDialog = alertBuilder.show()

        // The button keeps its loading text and stays disabled while the ad loads. A successful
        // load dismisses this dialog and shows the ad directly, unless the user has cancelled it.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).disable()

        RewardedAd.load(
            context,
            move.adUnit,
            AdRequest.Builder().build(),
            object : RewardedAdLoadCallback() {
                // On a failed load the held ad is cleared and the button offers to load again.
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    mRewardedAd = null
                    setDialogPositiveButtonAction(alertDialog, R.string.show_ad_special_power_button_retry) { showRewardedAdDialog(move) }
                }

                // If the user closed the dialog during loading, the ad is still kept in
                // mRewardedAd but is not shown.
                override fun onAdLoaded(rewardedAd: RewardedAd) {
                    mRewardedAd = rewardedAd
                    if (!alertDialog.isShowing) return
                    alertDialog.dismiss()
                    showAd(move)
                }
            }
        )
    }

    /**
     * Replaces the dialog's own click handling: a click runs the action first and then dismisses,
     * so the retry path closes this dialog after opening a fresh one with a new load.
     */
    private fun setDialogPositiveButtonAction(
        alertDialog: AlertDialog,
        textId: Int,
        action: () -> Unit
    ) {
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            action.invoke()
            alertDialog.dismiss()
        }
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(textId)
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).enable()
    }

    /**
     * Only an earned reward sends the move; if the ad closes without a reward, no move is sent and
     * the reference is still cleared.
     */
    private fun showAd(move: Move) {
        if (mRewardedAd != null) {
            mRewardedAd?.apply {
                fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        mRewardedAd = null
                    }
                    override fun onAdFailedToShowFullScreenContent(p0: AdError) {
                    }
                    override fun onAdShowedFullScreenContent() {
                    }
                }

                // The move that opened the dialog is forwarded unchanged when the reward is
                // granted.
                show(context.scanForActivity()!!, OnUserEarnedRewardListener {
                    Log.d("WOTD", "OnUserEarnedRewardListener!")
                    executeAction?.invoke(move)
                })
            }
        }
    }

    /**
     * The button shows one of the filtered moves. A ROLL move enables it only once a die is
     * selected, through checkDiceStatus, while any other move enables it at once. With no move to
     * offer, the button is hidden and the action text is updated instead.
     */
    private fun renderRollButtonInMyTurn() {
        val moves = match.getValidMovesToManage(
            movesToManage = movesToManage,
            showMagicMoves = showMagicMoves
        )

        when {
            moves.count() > 0 -> moves.forEach { move ->
                setRollButtonTextAndAction(
                    move = move,
                    isLocal = match.isLocal(),
                    playerName = match.players[match.currentPlayer].name
                )
                showRollButton()
                cleanActionInfo()
                when (move.type) {
                    MoveType.ROLL -> {
                        checkDiceStatus()
                    }
                    else -> enableRollButton()
                }
            }
            else -> hideAndDisableRollButton()
        }
    }

    /**
     * The isShowing guard stops a second tap from reconfiguring an open sheet. A pick in the sheet
     * closes it and then passes the chosen move to this view's executeAction.
     */
    private fun showChooseColorModal() {
        pickPlayerColorBottomSheetDialog?.apply {
            if (!isShowing) {
                setSelectionMode(match)
                executeAction = {
                    this.dismiss()
                    this@DiceAndRollView.executeAction?.invoke(it)
                }
                show()
            }
        }
    }

    /**
     * Reuses the colour-picker sheet in info mode; no move callback is set here.
     */
    private fun showMagicHelpModal() {
        pickPlayerColorBottomSheetDialog?.apply {
            setInfoMode()
            show()
        }
    }

    /**
     * A click listener is set only when magic is available and unused. A click flips the flag,
     * rebuilds the roll button from the newly filtered moves and relabels the button.
     */
    private fun renderMagicButtonInMyTurn() {
        when {
            shouldHideMagicButton() -> hideAndDisableMagicButton()
            shouldDisableMagicButton() -> showAndDisableMagicButton()
            else -> {
                showAndEnableMagicButton()
                findViewById<Button>(R.id.magicButton).setOnClickListener {
                    setShowMagicMoves(!showMagicMoves)
                    renderRollButtonInMyTurn()
                    setMagicButtonText()
                }
            }
        }
    }

    /**
     * Reached only through hideAndDisableRollButton; statuses not listed leave the current text
     * unchanged.
     */
    private fun updateActionInfo() {
        when (match.status) {
            Status.FINISHED, Status.REMATCHED -> {
                updateActionInfoWhenFinished()
            }
            Status.MY_TURN -> {
                updateActionInfoInMyTurn()
            }
            Status.THEIR_TURN, Status.BOT_TURN -> {
                updateActionInfoInTheirTurn()
            }
            else -> {}
        }
    }

    private fun updateActionInfoWhenFinished() { findViewById<TextView>(R.id.actionInfo).text = resources.getString(R.string.finished_match) }

    /**
     * The text says it is the player's turn to start when a managed ROLL move exists, and
     * otherwise asks for a move; nothing changes when there is no current player.
     */
    private fun updateActionInfoInMyTurn() {
        match.getCurrentPlayer()?.let { player ->
            findViewById<TextView>(R.id.actionInfo).text = if (match.getValidMovesToManage(movesToManage, showMagicMoves).any { move ->
                    move.type == MoveType.ROLL
                })
                resources.getString(R.string.player_turn_start, player.name)
            else resources.getString(R.string.makeMove)
        }
    }

    /**
     * availableRolls picks the plural form and is also a format argument after the name; with 2
     * rolls, the form for 2 gets the name and 2. Without a current player, a waiting message is
     * shown.
     */
    private fun updateActionInfoInTheirTurn() {
        match.getCurrentPlayer()?.let { player ->
            findViewById<TextView>(R.id.actionInfo).text = resources.getQuantityString(
                R.plurals.player_turn,
                match.board.availableRolls,
                player.name,
                match.board.availableRolls
            )
        } ?: kotlin.run {
            findViewById<TextView>(R.id.actionInfo).text = resources.getString(R.string.waiting_for_user)
        }
    }

    private fun cleanActionInfo() { findViewById<TextView>(R.id.actionInfo).clear() }

    /**
     * The listener captures this move. REWARDED_AD and CHOOSE_COLOR open dialogs that send their
     * own move later, and any other type is sent at once with the selected dice.
     */
    private fun setRollButtonTextAndAction(
        move: Move,
        isLocal: Boolean,
        playerName: String?
    ) {
        findViewById<Button>(R.id.rollButton).apply {
            text = getRollButtonText(move.type, isLocal, playerName)
            setOnClickListener {
                when (move.type) {
                    MoveType.REWARDED_AD -> { showRewardedAdDialog(move) }
                    MoveType.CHOOSE_COLOR -> { showChooseColorModal() }
                    else -> executeMove(move)
                }
            }
        }
    }

    /**
     * With dice 1 and 3 selected, move.dice becomes [1, 3]. The dice are then deselected and the
     * button and dice states are checked again against the still-unchanged match before the move
     * is sent.
     */
    private fun executeMove(move: Move) {
        move.dice = (0 until dieList.count()).filter { i -> dieList[i].isDieSelected }.toMutableList()
        deselectDice()
        checkDiceStatus()
        enableDisableDice()
        executeAction?.invoke(move)
    }

    /**
     * Checks run in this order: the used text wins over not-available, and only when magic is
     * usable does the label follow the toggle state.
     */
    private fun setMagicButtonText() {
        findViewById<Button>(R.id.magicButton).apply {
            text = when {
                isMagicUsed() -> resources.getText(R.string.used_magic)
                !isMagicAvailable() -> resources.getText(R.string.not_available_magic)
                showMagicMoves -> resources.getText(R.string.disable_magic)
                else -> resources.getText(R.string.enable_magic)
            }
        }
    }

    // Button text is looked up by the move type id; INIT_ROLL uses a "_local" variant for local matches
    private fun getRollButtonText(
        type: MoveType,
        isLocal: Boolean,
        playerName: String?
    ) : String
    {
        // Each label is found by name through getIdentifier using type.id. With availableRolls =
        // 3, ROLL picks the plural form for 3 and formats it with 3. INIT_ROLL adds the "_local"
        // suffix and fills in the player name.
        return when (type) {
            MoveType.ROLL -> {
                resources.getQuantityString(
                    context.resources
                        .getIdentifier(
                            type.id,
                            "plurals",
                            context.packageName
                        ),
                    match.board.availableRolls,
                    match.board.availableRolls
                )
            }
            MoveType.INIT_ROLL -> {
                resources.getString(
                    resources.getIdentifier(
                        if (isLocal) "${type.id}_local" else type.id,
                        "string",
                        context.packageName), playerName)
            }
            else -> {
                resources.getString(resources.getIdentifier(type.id, "string", context.packageName))
            }
        }
    }

    /**
     * This is the single gate for the roll button's enabled state while dice are being chosen.
     */
    private fun checkDiceStatus() {
        when {
            shouldDisableRollButton() -> {
                disableRollButton()
            }
            else -> enableRollButton()
        }
    }

    private fun isAnyDieSelected(): Boolean = dieList.any { die -> die.isDieSelected }
    /**
     * True only when no die is selected and a managed ROLL move exists; for example, a managed
     * ROLL move with zero dice selected disables the button, and selecting any die enables it.
     */
    private fun shouldDisableRollButton(): Boolean =
        !isAnyDieSelected() && match.getValidMovesToManage(movesToManage, showMagicMoves).any { it.type == MoveType.ROLL }

    /**
     * Only BOT_TURN schedules a move. It is posted botDelay (1000 ms) later on the looper of the
     * calling thread.
     */
    private fun moveLocalBot() {
        if (match.status != Status.BOT_TURN) return
        Handler().postDelayed({
            executeBotMove()
        }, botDelay)
    }

    /**
     * Runs only while an activity is found and is not finishing; the bot always sends a plain ROLL
     * move with no dice chosen.
     */
    private fun executeBotMove() {
        if (context.scanForActivity() != null && !context.scanForActivity()!!.isFinishing)
            executeAction?.invoke(Move(MoveType.ROLL))
    }

    /**
     * Magic controls appear only on advanced boards.
     */
    private fun shouldHideMagicButton(): Boolean = !match.board.advanced
    private fun shouldDisableMagicButton(): Boolean = isMagicUsed() || !isMagicAvailable()
    /**
     * The board's magics entry for the current player is true while that player still has magic
     * left; false means it was used.
     */
    private fun isMagicUsed(): Boolean = !match.board.magics[match.currentPlayer]
    /**
     * Magic counts as available when any valid move has its magic flag set.
     */
    private fun isMagicAvailable(): Boolean = match.validMoves.any { it.magic }

    /**
     * Every path that hides the roll button also refreshes the action text, which is the only
     * place updateActionInfo is called.
     */
    private fun hideAndDisableRollButton() {
        hideRollButton()
        disableRollButton()
        updateActionInfo()
    }

    private fun hideAndDisableMagicButton() {
        hideMagicButton()
        disableMagicButton()
    }

    private fun showAndEnableMagicButton() {
        setMagicButtonText()
        showMagicButton()
        enableMagicButton()
    }

    private fun showAndDisableMagicButton() {
        setMagicButtonText()
        showMagicButton()
        disableMagicButton()
    }

    private fun hideSpecialPowersHelpButton() {
        findViewById<FloatingActionButton>(R.id.specialPowerHelp).gone()
    }

    /**
     * The click listener is set again on every render, so it always opens the help sheet of this
     * view.
     */
    private fun showAndEnableSpecialPowersHelpButton() {
        findViewById<FloatingActionButton>(R.id.specialPowerHelp).setOnClickListener {
            showMagicHelpModal()
        }
        findViewById<FloatingActionButton>(R.id.specialPowerHelp).show()
    }

    private fun enableRollButton() {
        findViewById<Button>(R.id.rollButton).apply {
            isEnabled = true
        }
    }

    private fun disableRollButton() {
        findViewById<Button>(R.id.rollButton).apply {
            isEnabled = false
        }
    }

    private fun enableMagicButton() {
        findViewById<Button>(R.id.magicButton).apply {
            isEnabled = true
        }
    }

    private fun disableMagicButton() {
        findViewById<Button>(R.id.magicButton).apply {
            isEnabled = false
        }
    }

    private fun enableDice() {
        dieList.forEach { die ->
            die.enable()
        }
    }

    private fun disableDice() {
        dieList.forEach { die ->
            die.disable()
        }
    }

    /**
     * Used when the board has no dice values, so no value from an earlier state stays on screen.
     */
    private fun resetDice() {
        dieList.forEach { die ->
            die.clearData()
        }
    }

    private fun deselectDice() {
        dieList.forEach { die ->
            die.isDieSelected = false
        }
    }

    private fun showRollButton() {
        findViewById<Button>(R.id.rollButton).apply {
            show()
        }
    }

    private fun hideRollButton() {
        findViewById<Button>(R.id.rollButton).apply {
            hide()
        }
    }

    private fun showMagicButton() {
        findViewById<Button>(R.id.magicButton).apply {
            show()
        }
    }

    /**
     * Uses gone rather than hide, so a hidden magic button takes up no space in the layout.
     */
    private fun hideMagicButton() {
        findViewById<Button>(R.id.magicButton).apply {
            gone()
        }
    }

    /**
     * The second argument attaches the inflated layout to this view, which is what lets the
     * findViewById calls here find the child views.
     */
    private fun createLayout() {
        inflateView(R.layout.layout_dice_and_roll, true)
    }
}
