/*
 * Shows the signed-in user's matches in a list split into my-turn, their-turn and finished
 * sections, and offers a speed-dial menu for starting new matches. onViewCreated builds the list,
 * login card and speed-dial, handles a pending deeplink and wires click handlers. Every onResume
 * checks the login state: when signed in it fetches matches in a coroutine, and otherwise it
 * clears the screen and shows the login prompts. While the fragment is resumed, a local
 * "matchUpdated" broadcast triggers a fresh fetch. The matches field is assigned only by
 * getMatches, so getPlayersInMatches depends on a fetch having finished first.
 */
package com.dravabex.game_framework.presentation.home

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravabex.game_framework.Constants.Companion.RC_LOG_IN
import com.dravabex.game_framework.domain.models.game.Match
import com.dravabex.game_framework.domain.models.game.Player
import com.dravabex.game_framework.domain.models.game.Status
import com.dravabex.game_framework.domain.models.user.User
import com.dravabex.game_framework.domain.navigation.Page
import com.dravabex.game_framework.domain.usecases.game.ChallengeUsUseCase
import com.dravabex.game_framework.domain.usecases.game.CreateMatchUseCase
import com.dravabex.game_framework.domain.usecases.game.GetMatchesUseCase
import com.dravabex.game_framework.domain.usecases.game.IsLocalGameAvailableUseCase
import com.dravabex.game_framework.domain.usecases.game.QuickMatchUseCase
import com.dravabex.game_framework.domain.usecases.game.ReadFromDeeplinkUseCase
import com.dravabex.game_framework.domain.usecases.user.IsUserLoggedUseCase
import com.dravabex.game_framework.domain.usecases.user.SignInUseCase
import com.dravabex.game_framework.domain.usecases.user.UserLogInUseCase
import com.dravabex.game_framework.domain.usecases.user.UserLogOutUseCase
import com.dravabex.game_framework.presentation.extensions.gone
import com.dravabex.game_framework.presentation.extensions.hide
import com.dravabex.game_framework.presentation.extensions.isViewVisible
import com.dravabex.game_framework.presentation.extensions.show
import com.dravabex.game_framework.presentation.players.PlayerChipView
import com.dravabex.gameframework.R
import com.google.android.material.card.MaterialCardView
import com.google.android.material.chip.Chip
import com.leinardi.android.speeddial.SpeedDialActionItem
import com.leinardi.android.speeddial.SpeedDialView
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class MatchesFragment : Fragment() {

    private val user: User by inject()
    private val isUserLoggedUseCase: IsUserLoggedUseCase by inject()
    private val signInUseCase: SignInUseCase by inject()
    private val getMatchesUseCase: GetMatchesUseCase<*, *> by inject()
    /**
     * Koin's inject is lazy, so activity is read on first use in performLogin, not when the
     * fragment is constructed.
     */
    private val userLogInUseCase: UserLogInUseCase by inject { parametersOf(activity) }
    private val userLogOutUseCase: UserLogOutUseCase by inject()
    internal val createMatchesUseCase: CreateMatchUseCase<*, *> by inject()
    internal val challengeUsUseCase: ChallengeUsUseCase<*, *> by inject()
    internal val quickMatchUseCase: QuickMatchUseCase<*, *> by inject()
    /**
     * The host activity's intent is captured when readDeeplink first touches this field during
     * onViewCreated.
     */
    private val readFromDeeplinkUseCase: ReadFromDeeplinkUseCase by inject { parametersOf(activity?.intent) }
    private val isLocalGameAvailableUseCase: IsLocalGameAvailableUseCase by inject()

    /**
     * Resolved lazily from the Koin root scope under the "MatchPage" qualifier;
     * navigateToMatchDetails uses it to open a match by id.
     */
    private val matchPage: Page<String> by getKoin()._scopeRegistry.rootScope.inject(named("MatchPage"))

    /**
     * Assigned only in getMatches; reading it before the first fetch completes throws because it
     * is lateinit.
     */
    private lateinit var matches: List<Match<*, *>>
    /**
     * Assigned in setupRecycler only when a context is available; showMatches and resetMatches
     * assume it is initialised.
     */
    private lateinit var matchesAdapter: MatchesAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_matches, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupRecycler must run before onResume, because manageSignOut and showMatches call
        // resetMatches, which uses the adapter.
        setupRecycler()
        setupLoginCard()
        setupCreateMatchButton()
        // Shows the spinner before reading; only the deeplink callback, manageSignOut or
        // showMatches hides it again.
        readDeeplink()
        initActions()
    }

    private fun setupRecycler() {
        context?.let { ctx ->
            requireView().findViewById<RecyclerView>(R.id.matchList).apply {
                layoutManager = LinearLayoutManager(ctx)
                // The adapter receives its holder factory built around this fragment, so holders
                // can reach the fragment's internal members.
                matchesAdapter = MatchesAdapter(HolderCreatorFactory(this@MatchesFragment))
                adapter = matchesAdapter
            }
        }
    }

    private fun setupLoginCard() {
        requireView().findViewById<TextView>(R.id.loginCardText).apply {
            text = resources.getString(
                R.string.login_card_view_message,
                resources.getString(R.string.app_name)
            )
        }
    }

    private fun setupCreateMatchButton() {
        context?.let { ctx ->
            requireView().findViewById<SpeedDialView>(R.id.createMatchButton).apply {
                mainFabOpenedIconColor = ContextCompat.getColor(ctx, R.color.white)
                mainFabClosedIconColor = ContextCompat.getColor(ctx, R.color.white)

                addActionItem(
                    SpeedDialActionItem.Builder(
                        R.id.create_match_challenge_us,
                        R.drawable.create_match_challenge_us
                    )
                        .setLabel(R.string.create_match_challenge_us)
                        .setLabelColor(Color.WHITE)
                        .setLabelBackgroundColor(
                            ContextCompat.getColor(
                                ctx, R.color.create_match_label_bg
                            )
                        )
                        .setTheme(R.style.CreateMatchItem_ChallengeUs)
                        .setFabImageTintColor(ContextCompat.getColor(ctx, R.color.white))
                        .create()
                )

                addActionItem(
                    SpeedDialActionItem.Builder(
                        R.id.create_match_quick,
                        R.drawable.create_match_quick
                    )
                        .setLabel(R.string.create_match_quick)
                        .setLabelColor(Color.WHITE)
                        .setLabelBackgroundColor(
                            ContextCompat.getColor(
                                ctx, R.color.create_match_label_bg
                            )
                        )
                        .setTheme(R.style.CreateMatchItem_Quick)
                        .setFabImageTintColor(ContextCompat.getColor(ctx, R.color.white))
                        .create()
                )

                // The local-game option is inserted between "quick" and "new" only when the use
                // case reports it is available, so the menu has either three or four items.
                if (isLocalGameAvailableUseCase()) {
                    addActionItem(
                        SpeedDialActionItem.Builder(
                            R.id.create_match_local,
                            R.drawable.create_match_local
                        )
                            .setLabel(R.string.create_match_local)
                            .setLabelColor(Color.WHITE)
                            .setLabelBackgroundColor(
                                ContextCompat.getColor(
                                    ctx, R.color.create_match_label_bg
                                )
                            )
                            .setTheme(R.style.CreateMatchItem_Local)
                            .setFabImageTintColor(ContextCompat.getColor(ctx, R.color.white))
                            .create()
                    )
                }

                addActionItem(
                    SpeedDialActionItem.Builder(
                        R.id.create_match_new,
                        R.drawable.create_match_new
                    )
                        .setLabel(R.string.create_match_new)
                        .setLabelColor(Color.WHITE)
                        .setLabelBackgroundColor(
                            ContextCompat.getColor(
                                ctx, R.color.create_match_label_bg
                            )
                        )
                        .setTheme(R.style.CreateMatchItem_New)
                        .setFabImageTintColor(ContextCompat.getColor(ctx, R.color.white))
                        .create()
                )

                // Selections from every action item go through one listener, which receives both
                // the context and this fragment.
                setOnActionSelectedListener(CreateMatchActionListener(ctx, this@MatchesFragment))
            }
        }
    }

    // Opponents of the user across the listed matches, most frequent first
    internal fun getPlayersInMatches(): List<Player> {
        // Keyed by playerId, each entry holds the last Player instance seen and how many counted
        // matches that player appears in.
        val playersCount = HashMap<String, Pair<Player, Int>>()
        // Rematched and local matches are not counted at all.
        for (match in matches.asSequence().filter { match -> match.status != Status.REMATCHED }.filter(NonLocalMatchFilter)) {
            for (player in match.players) {
                // The signed-in user is skipped, so only opponents are counted.
                if (user.uid != player.playerId) {
                    val current = playersCount[player.playerId]
                    if (current != null) {
                        // Replaces the stored Player with the current instance while incrementing
                        // its count.
                        playersCount[player.playerId] = player to current.second + 1
                        continue
                    }
                    playersCount[player.playerId] = player to 1
                }
            }
        }
        // Example: matches (user, p1), (user, p1) and (user, p2) give p1 a count of 2 and p2 a
        // count of 1, so the result is [p1, p2]. The sort is stable, but tied counts keep HashMap
        // iteration order, which is unspecified.
        return playersCount.toList()
            .sortedByDescending { it.second.second }
            .map { it.second }
            .map { it.first }
            .toList()
    }

    /**
     * Maps an adapter view type, an enum ordinal, to a holder builder. The parent argument is
     * ignored, and any ordinal not matched, including FINISHED_HEADER, gets the finished header
     * layout.
     */
    private fun obtainHoldersCreator(): ((viewType: Int) -> (parent: ViewGroup) -> MatchHolder) =
        { viewType ->
            when (viewType) {
                MatchListItemTypes.ON_GOING_MATCH.ordinal -> { _ -> createOnGoingMatchHolder() }
                MatchListItemTypes.FINISHED_MATCH.ordinal -> { _ -> createFinishedMatchHolder() }
                MatchListItemTypes.MY_TURN_HEADER.ordinal -> { _ ->
                    createHeaderHolder(R.layout.layout_match_list_my_turn_header)
                }
                MatchListItemTypes.THEIR_TURN_HEADER.ordinal -> { _ ->
                    createHeaderHolder(R.layout.layout_match_list_their_turn_header)
                }
                else -> { _ -> createHeaderHolder(R.layout.layout_match_list_finished_header) }
            }
        }

    /**
     * The parent is always the matchList RecyclerView taken from the fragment's view, so
     * requireView throws if the view has been destroyed.
     */
    internal fun createOnGoingMatchHolder(): MatchHolder = MatchHolder(
        parent = requireView().findViewById(R.id.matchList),
        layoutId = R.layout.layout_match_ongoing_details_card,
        initializer = OnGoingMatchHolderBinder(this)
    )

    internal fun createFinishedMatchHolder(): MatchHolder = MatchHolder(
        parent = requireView().findViewById(R.id.matchList),
        layoutId = R.layout.layout_match_finished_details_card,
        initializer = FinishedMatchHolderBinder(this)
    )

    /**
     * Headers share the HeaderHolderBinder object, and only the layout changes between sections.
     */
    internal fun createHeaderHolder(headerLayout: Int): MatchHolder = MatchHolder(
        parent = requireView().findViewById(R.id.matchList),
        layoutId = headerLayout,
        initializer = HeaderHolderBinder
    )

    private fun readDeeplink() {
        showLoading()
        // The callback only runs when the intent carries a "matchId"; it opens that match and then
        // clears the link.
        readFromDeeplinkUseCase("matchId") { matchId: String ->
            navigateToMatchDetails(matchId)
            resetIntent()
            hideLoading()
        }
    }

    /**
     * Removes the "matchId" extra and the data URI from the host activity's intent.
     */
    private fun resetIntent() {
        activity?.intent?.removeExtra("matchId")
        activity?.intent?.data = null
    }

    private fun initActions() {
        configureSignIn()
    }

    /**
     * Runs on every onResume and after a successful login result. The signed-in branch shows the
     * spinner and fetches matches; the other branch resets the screen and shows the login chip.
     */
    private fun retrieveUserInformation() {
        if (isUserLoggedUseCase()) {
            signIn()
            showLoading()
            getMatches()
        } else {
            manageSignOut()
            requireView().findViewById<Chip?>(R.id.loginButton)?.show()
        }
    }

    private fun configureSignIn() {
        setLoginButtonText()
        // Tapping the avatar refreshes the chip label, then toggles the chip between gone and
        // shown.
        requireView().findViewById<PlayerChipView?>(R.id.userImage)?.setOnClickListener {
            setLoginButtonText()
            if (requireView().findViewById<Chip?>(R.id.loginButton)?.isViewVisible() == true)
                requireView().findViewById<Chip?>(R.id.loginButton)?.gone()
            else
                requireView().findViewById<Chip?>(R.id.loginButton)?.show()
        }
        requireView().findViewById<Chip?>(R.id.loginButton)?.setOnClickListener {
            performLogin()
        }
        requireView().findViewById<MaterialCardView?>(R.id.loginCardView)?.setOnClickListener {
            performLogin()
        }
        // The empty-state card simply expands the speed-dial menu.
        requireView().findViewById<MaterialCardView?>(R.id.createMatchCardView)?.setOnClickListener {
            requireView().findViewById<SpeedDialView>(R.id.createMatchButton).open()
        }
    }

    /**
     * Acts as a toggle. A signed-in user is logged out and manageSignOut runs as the callback.
     * Otherwise a login flow starts, and its result arrives in onActivityResult under RC_LOG_IN.
     */
    private fun performLogin() {
        requireView().findViewById<Chip?>(R.id.loginButton)?.gone()
        requireView().findViewById<MaterialCardView?>(R.id.loginCardView)?.gone()
        showLoading()
        if (isUserLoggedUseCase())
            userLogOutUseCase { manageSignOut() }
        else
            userLogInUseCase(RC_LOG_IN)
    }

    /**
     * The chip label follows the current login state: "sign out" when logged in, "sign in"
     * otherwise.
     */
    private fun setLoginButtonText() {
        if (isUserLoggedUseCase()) {
            requireView().findViewById<Chip>(R.id.loginButton).text =
                resources.getString(R.string.sign_out)
        } else {
            requireView().findViewById<Chip>(R.id.loginButton).text =
                resources.getString(R.string.sign_in)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other request codes are left to the superclass.
        if (requestCode == RC_LOG_IN) {
            manageSignInResponse(resultCode, data)
        }
    }

    private fun manageSignInResponse(resultCode: Int, data: Intent?) {
        // A cancelled or failed login does nothing here; the next onResume runs
        // retrieveUserInformation, which hides the spinner through manageSignOut.
        if (resultCode == Activity.RESULT_OK) {
            retrieveUserInformation()
        }
    }

    private fun signIn() {
        showLoading()
        // manageSignIn runs as the callback once the use case completes.
        signInUseCase(this::manageSignIn)
    }

    /**
     * Also called by matchUpdatedReceiver. The coroutine is tied to the fragment's lifecycleScope,
     * so it is cancelled when the fragment is destroyed.
     */
    private fun getMatches() {
        lifecycleScope.launch {
            // Stored in the field before rendering so getPlayersInMatches sees the same list as
            // the screen.
            matches = getMatchesUseCase()
            // The speed-dial appears only after a fetch has completed, so it is never visible to a
            // signed-out user after manageSignOut.
            enableCreateMatchButton()
            showMatches(matches)
        }
    }

    /**
     * Returns the screen to its signed-out state: avatar and list cleared, speed-dial hidden,
     * login card shown, empty-state card hidden and spinner stopped.
     */
    private fun manageSignOut() {
        resetUserImage()
        setLoginButtonText()
        resetMatches()
        disableCreateMatchButton()
        requireView().findViewById<MaterialCardView?>(R.id.loginCardView)?.show()
        requireView().findViewById<MaterialCardView?>(R.id.createMatchCardView)?.gone()
        hideLoading()
    }

    private fun manageSignIn() {
        setUserImage()
        requireView().findViewById<MaterialCardView?>(R.id.loginCardView)?.gone()
    }

    /**
     * Opens the details page of a freshly created match.
     */
    internal fun manageCreateMatchResponse(match: Match<*, *>) {
        navigateToMatchDetails(match.matchId)
    }

    /**
     * Clears the adapter first, so every fetch redraws the whole list. An empty list shows the
     * create-match card instead.
     */
    private fun showMatches(matches: List<Match<*, *>>) {
        resetMatches()
        if (matches.isNotEmpty()) {
            requireView().findViewById<MaterialCardView?>(R.id.createMatchCardView)?.gone()

            // Example: statuses MY_TURN, FINISHED, MY_TURN give [MY_TURN_HEADER, ongoing, ongoing,
            // FINISHED_HEADER, finished], and the THEIR_TURN section is left out.
            val groupList = matches.groupBy { match -> match.status }
            val list = mutableListOf<MatchListItem<Match<*, *>>>()

            // BOT_TURN matches are listed under the my-turn header, after all MY_TURN matches.
            list.addAll(
                getMatchListItemBy(
                    listOf(Status.MY_TURN, Status.BOT_TURN),
                    MatchListItemTypes.MY_TURN_HEADER,
                    groupList
                )
            )

            list.addAll(
                getMatchListItemBy(
                    listOf(Status.THEIR_TURN),
                    MatchListItemTypes.THEIR_TURN_HEADER,
                    groupList
                )
            )

            // REMATCHED matches are shown with finished ones here, though getPlayersInMatches
            // excludes them.
            list.addAll(
                getMatchListItemBy(
                    listOf(Status.FINISHED, Status.REMATCHED),
                    MatchListItemTypes.FINISHED_HEADER,
                    groupList
                )
            )

            matchesAdapter.update(list)
        } else
            requireView().findViewById<MaterialCardView?>(R.id.createMatchCardView)?.show()

        hideLoading()
    }

    /**
     * Walks statuses in the given order, so matches are grouped by status, and keeps the fetched
     * order within each status. A status with no matches contributes nothing.
     */
    private fun getMatchListItemBy(
        statuses: List<Status>,
        headerType: MatchListItemTypes,
        groupList: Map<Status, List<Match<*, *>>>
    ): List<MatchListItem<Match<*, *>>> =
        statuses.flatMap { status ->
            groupList[status]?.map { match ->
                MatchListItem(
                    when (match.status) {
                        // This when has no else branch, so it must cover every Status value; each
                        // is rendered as either an ongoing or a finished card.
                        Status.MY_TURN, Status.THEIR_TURN, Status.BOT_TURN -> MatchListItemTypes.ON_GOING_MATCH
                        Status.FINISHED, Status.REMATCHED -> MatchListItemTypes.FINISHED_MATCH
                    },
                    match
                )
            } ?: emptyList()
        }.toMutableList().apply {
            // The header goes at index 0 only when the section has at least one match, so empty
            // sections produce no header either.
            if (this.size > 0) add(
                index = 0,
                MatchListItem(headerType)
            )
        }

    internal fun navigateToMatchDetails(matchId: String) {
        matchPage.navigate(matchId)
    }

    private fun resetMatches() {
        matchesAdapter.clear()
    }

    private fun enableCreateMatchButton() {
        requireView().findViewById<SpeedDialView?>(R.id.createMatchButton)?.show()
    }

    private fun disableCreateMatchButton() {
        requireView().findViewById<SpeedDialView?>(R.id.createMatchButton)?.hide()
    }

    private fun setUserImage() {
        // Draws the injected user on the avatar chip; the chip is skipped if the view lacks it.
        requireView().findViewById<PlayerChipView?>(R.id.userImage)?.renderPlayer(user)
    }

    private fun resetUserImage() {
        requireView().findViewById<PlayerChipView?>(R.id.userImage)?.clearData()
    }

    internal fun showLoading() {
        // The loading overlay is a ConstraintLayout with id progressBar, toggled through the show
        // and hide extensions.
        requireView().findViewById<ConstraintLayout?>(R.id.progressBar)?.show()
    }

    internal fun hideLoading() {
        requireView().findViewById<ConstraintLayout?>(R.id.progressBar)?.hide()
    }

    /**
     * Any broadcast it receives triggers a full refetch and redraw, regardless of the intent
     * contents.
     */
    private val matchUpdatedReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            getMatches()
        }
    }

    override fun onResume() {
        super.onResume()
        // Login state and matches are re-checked on every resume, including the return from the
        // login screen.
        retrieveUserInformation()
        // Registered on resume and unregistered on pause, so updates are received only while the
        // fragment is in the foreground.
        registerMatchUpdatedReceiver()
    }

    override fun onPause() {
        super.onPause()
        unregisterMatchUpdatedReceiver()
    }

    private fun registerMatchUpdatedReceiver() {
        context?.let {
            // LocalBroadcastManager delivers only broadcasts sent within this app's process;
            // nothing is registered if the fragment has no context.
            LocalBroadcastManager.getInstance(it).registerReceiver(
                matchUpdatedReceiver,
                IntentFilter("matchUpdated")
            )
        }
    }

    /**
     * Must mirror registerMatchUpdatedReceiver so that each onResume registration is removed
     * before the next one.
     */
    private fun unregisterMatchUpdatedReceiver() {
        context?.let {
            LocalBroadcastManager.getInstance(it).unregisterReceiver(
                matchUpdatedReceiver
            )
        }
    }
}
