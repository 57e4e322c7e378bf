/*
 * Runs a local, single-match dice game for several seats, each with one piece in each of five
 * columns. createMatch or rematch builds the board and Match. Each makeAMove then applies one
 * move: for bot seats it uses a move chosen by selectMove instead of the one passed in. It then
 * advances the turn counters, rescores, and rebuilds the list of legal moves that the next move is
 * picked from. All state lives in the one match property, which makeAMove, getMatchDetails and
 * rematch read without an initialization check and change in place. Die faces 0–4 name columns,
 * and face 5 drives the DRAGON moves.
 */
package com.dravabex.wayofthedragon.domain.game.local

import android.content.Context
import com.dravabex.game_framework.domain.models.game.LocalGame
import com.dravabex.game_framework.domain.models.game.Match
import com.dravabex.game_framework.domain.models.game.Player
import com.dravabex.game_framework.domain.models.game.Result
import com.dravabex.game_framework.domain.models.game.Status
import com.dravabex.wayofthedragon.domain.game.models.Board
import com.dravabex.wayofthedragon.domain.game.models.Move
import com.dravabex.wayofthedragon.domain.game.models.MoveType
import com.dravabex.wayofthedragon.domain.game.models.Movement
import kotlin.math.floor
import kotlin.math.roundToInt
import kotlin.random.Random

class WayOfTheDragonLocalGame(private val context: Context) :
    LocalGame<Board, Move> {

    companion object {
        /**
         * Joins the looked-up display name and the one-based seat number with a space.
         */
        private const val PLAYERS_NAME_FORMAT = "%s %s"
    }

    /**
     * The only match this instance holds; createMatch and rematch replace it, and getMatchDetails
     * and makeAMove ignore their matchId and use this one.
     */
    lateinit var match: Match<Board, Move>

    /**
     * playersId must hold at least playersNumber entries, and seat 0 moves first; the dispatch
     * callback is not called here, the new match is only returned.
     */
    override fun createMatch(
        playersNumber: Int,
        playersId: List<String>,
        dispatch: (Match<Board, Move>) -> Unit
    ): Match<Board, Move> {
        val players = mutableListOf<MutableList<Int>>()
        val points = mutableListOf<Int>()
        val frameworkPlayers = mutableListOf<Player>()

        for (i in 0 until playersNumber) {
            // Five column positions per seat, all starting at 0; a position above 7 later counts
            // as a finished piece.
            players.add(arrayListOf(0, 0, 0, 0, 0))
            points.add(0)

            frameworkPlayers.add(
                Player(
                    playerId = playersId[i],
                    name = getName(playersId[i], i + 1),
                    picture = "user_$i"
                )
            )

        }

        // turnPhase 0 means no dice have been rolled this turn, and availableRolls starts at 3 to
        // match the later rule 3 - turnPhase.
        val board = Board(
            turnPhase = 0,
            turnNumber = 0,
            availableRolls = 3,
            dice = null,
            players = players
        )

        match = Match(
            "wotd",
            "local_match",
            playersNumber,
            0,
            frameworkPlayers,
            board,
            points,
            mutableListOf(),
            getStatusFromCurrentPlayer(playersId[0], false),
            mutableListOf(),
            null
        )

        // Computed after match is assigned because getValidMoves reads its board; at phase 0 it
        // yields only INIT_ROLL.
        match.validMoves = getValidMoves(match)
        return match
    }

    override fun getMatches(): List<Match<Board, Move>> {
        // Guards the lateinit property, so listing matches before createMatch returns an empty
        // list instead of throwing.
        return if (this::match.isInitialized) {
            listOf(match)
        } else {
            listOf()
        }
    }

    /**
     * Reports the single match synchronously through dispatch with no error string.
     */
    override fun getMatchDetails(matchId: String, dispatch: (Match<Board, Move>, String?) -> Unit): Match<Board, Move> {
        dispatch(match, null)
        return match
    }

    override fun makeAMove(
        frameworkMove: com.dravabex.game_framework.domain.models.game.Move,
        matchId: String,
        dispatch: (Match<Board, Move>, String?) -> Unit
    ) {
        val move = frameworkMove as Move
        // On a bot seat the incoming move is discarded, and selectMove picks one from the current
        // board and validMoves.
        val playedMove = if (isBotTurn(match)) {
            selectMove(match)
        } else {
            move
        }

        when (playedMove.type) {
            MoveType.INIT_ROLL -> {
                match.board.apply {
                    // Five fresh dice, each 0–5; turnPhase moves from 0 to 1, which leaves two
                    // rerolls.
                    dice = mutableListOf(roll(), roll(), roll(), roll(), roll())
                    turnPhase++
                }
            }
            MoveType.ROLL -> {
                // playedMove.dice holds die indices 0–4 to reroll; the cast relies on dice being
                // the ArrayList created by INIT_ROLL.
                for (dieIndex in playedMove.dice) {
                    (match.board.dice as ArrayList<Int>)[dieIndex] = roll()
                }
                match.board.turnPhase++
            }
            MoveType.ADVANCE -> {
                setPosition(
                    match,
                    match.currentPlayer,
                    playedMove.movements[0].column,
                    playedMove.movements[0].to
                )
                // A repeat ADVANCE keeps turnNumber, so after the phase and dice reset the same
                // seat plays again.
                if (!playedMove.repeat) {
                    match.board.apply {
                        turnNumber++
                    }
                }
                match.board.apply {
                    turnPhase = 0
                    dice = null
                }
                // Rescored after every piece movement; this may set status to FINISHED and fill
                // result.
                updatePoints(match)
            }
            MoveType.ADVANCE_ALL -> {
                // Each movement moves one column by one step; unlike ADVANCE, the turn always
                // passes here.
                for (movement in playedMove.movements) {
                    setPosition(match, match.currentPlayer, movement.column, movement.to)
                }
                match.board.apply {
                    turnNumber++
                    turnPhase = 0
                    dice = null
                }
                updatePoints(match)
            }
            MoveType.DRAGON -> {
                // getPlayerAt returns the first seat whose piece in that column sits at the given
                // position, or -1; the two seats found then trade positions.
                val player1 =
                    getPlayerAt(match, playedMove.movements[0].column, playedMove.movements[0].from)
                val player2 =
                    getPlayerAt(match, playedMove.movements[0].column, playedMove.movements[0].to)
                setPosition(
                    match,
                    player1,
                    playedMove.movements[0].column,
                    playedMove.movements[0].to
                )
                setPosition(
                    match,
                    player2,
                    playedMove.movements[0].column,
                    playedMove.movements[0].from
                )
                match.board.apply {
                    turnNumber++
                    turnPhase = 0
                    dice = null
                }
                updatePoints(match)
            }
            MoveType.PASS -> {
                // A PASS with repeat set leaves turnNumber unchanged, so the same seat starts a
                // new roll.
                if (!playedMove.repeat) {
                    match.board.apply {
                        turnNumber++
                    }
                }
                match.board.apply {
                    turnPhase = 0
                    dice = null
                }
            }
            else -> {}
        }

        // Derived from the phase: 0 gives 3, after INIT_ROLL 1 gives 2, and after two ROLLs 3
        // gives 0.
        match.board.availableRolls = 3 - match.board.turnPhase
        // Turns rotate through seat indices; for example, with 3 players turnNumber 7 gives seat
        // 1.
        match.currentPlayer = match.board.turnNumber % match.playersNumber
        // Passing whether status is already FINISHED keeps a finish set by updatePoints from being
        // overwritten by a turn status.
        match.status =
            getStatusFromCurrentPlayer(
                match.players[match.currentPlayer].playerId,
                match.status == Status.FINISHED
            )

        // Must run after the board and currentPlayer are updated, since bots and callers pick the
        // next move from this list.
        match.validMoves = getValidMoves(match)
        dispatch(match, null)
    }

    /**
     * Returns the legal moves for the current seat. There are none once results exist, and only
     * INIT_ROLL before the first roll. Otherwise it offers ROLL while the phase is under 3, plus
     * the moves that follow from the dice counts.
     */
    private fun getValidMoves(match: Match<Board, Move>): MutableList<Move> {
        if (match.result.isNotEmpty()) {
            return mutableListOf()
        }

        val validMoves = mutableListOf<Move>()
        if (match.board.turnPhase == 0) {
            validMoves.add(Move(MoveType.INIT_ROLL))
        } else {
            if (match.board.turnPhase < 3) {
                validMoves.add(Move(MoveType.ROLL))
            }

            // dice[f] counts how many of the five dice show face f. For example, rolls [2,2,5,0,2]
            // give counts [1,0,3,0,0,1].
            val dice = intArrayOf(0, 0, 0, 0, 0, 0)
            match.board.dice?.forEach {
                dice[it]++
            }

            val toAdvanceAll = mutableListOf<Int>()
            // One die on each of the five columns
            val toFinish = (0..4).all { dice[it] == 1 }
            var withPositionToFinish = false
            // Only pieces at position 7 or below can move here, each by the number of dice showing
            // its column; with the counts above, column 0 moves 1 and column 2 moves 3.
            for (index in 0..4) {
                val position = getPosition(match, match.currentPlayer, index)
                if (position <= 7) {
                    if (dice[index] > 0) {
                        val newPosition = position + dice[index]
                        // The landing square must be free of every seat's piece in that column;
                        // the mover's own piece cannot block because newPosition is greater than
                        // position.
                        val occupied = (0 until match.playersNumber).any {
                            getPosition(match, it, index) == newPosition
                        }
                        if (!occupied) {
                            // When every column shows exactly one die, single advances are
                            // replaced by one combined ADVANCE_ALL over the unblocked columns.
                            if (toFinish) {
                                toAdvanceAll.add(index)
                            } else {
                                val movements = listOf(Movement(index, position, newPosition))
                                // Five dice on one column give a repeat move, which makeAMove
                                // treats as an extra turn for the same seat.
                                validMoves.add(
                                    Move(
                                        type = MoveType.ADVANCE,
                                        movements = movements,
                                        repeat = dice[index] == 5,
                                        finish = dice[index] == 5
                                    )
                                )
                            }
                        }
                    }
                    // Recorded even when the landing square is occupied, so a forced PASS can
                    // still carry finish.
                    if (dice[index] == 5) {
                        withPositionToFinish = true
                    }
                }
            }
            if (toFinish) {
                if (toAdvanceAll.size > 0) {
                    validMoves.add(
                        Move(
                            type = MoveType.ADVANCE_ALL,
                            movements = toAdvanceAll.map { column ->
                                Movement(
                                    column = column,
                                    from = getPosition(
                                        match,
                                        match.currentPlayer,
                                        column
                                    ),
                                    to = getPosition(
                                        match,
                                        match.currentPlayer,
                                        column
                                    ) + 1
                                )
                            },
                            repeat = true
                        )
                    )
                }
            }

            // ROLL is present while the phase is below 3, so PASS appears only after the last
            // roll, when no advance is possible.
            if (validMoves.size == 0) {
                validMoves.add(Move(type = MoveType.PASS, finish = withPositionToFinish))
            }

            // Added after the PASS check, so DRAGON moves can sit alongside a PASS. Five face-5
            // dice offer one move over every column where more than one seat has left position 0.
            // Four offer one move per column holding the fifth die, under the same condition.
            // Movements carry from and to as 0.
            if (dice[5] == 5) {
                validMoves.add(
                    Move(
                        type = MoveType.DRAGON,
                        movements = (0..4).filter {
                            getPlayersInColumn(match, it) > 1
                        }.map { Movement(it, 0, 0) },
                        repeat = true
                    )
                )
            } else if (dice[5] == 4) {
                for (column in 0 until 5) {
                    if (dice[column] == 1 && getPlayersInColumn(
                            match,
                            column
                        ) > 1
                    ) {
                        validMoves.add(
                            Move(
                                type = MoveType.DRAGON,
                                movements = listOf(Movement(column, 0, 0)),
                                repeat = true
                            )
                        )
                    }
                }
            }
        }

        return validMoves
    }

    private fun getPosition(match: Match<Board, Move>, player: Int, column: Int): Int {
        return match.board.players[player][column]
    }

    /**
     * The cast relies on each seat's list being the ArrayList built in createMatch or rematch.
     */
    private fun setPosition(match: Match<Board, Move>, player: Int, column: Int, position: Int) {
        (match.board.players[player] as ArrayList<Int>)[column] = position
    }

    /**
     * indexOf gives the lowest seat index at that position, or -1 when there is none, so several
     * seats still at 0 resolve to the first.
     */
    private fun getPlayerAt(match: Match<Board, Move>, column: Int, position: Int): Int {
        return match.board.players.map { it[column] }.indexOf(position)
    }

    /**
     * Counts seats whose piece in the column has left the start, that is, is above 0.
     */
    private fun getPlayersInColumn(match: Match<Board, Move>, column: Int): Int {
        return (0 until match.playersNumber).count {
            getPosition(match, it, column) > 0
        }
    }

    /**
     * Math.random is in [0,1), so the result is a face from 0 to 5 with equal chance; roundToInt
     * only converts the already whole value.
     */
    private fun roll(): Int {
        return floor(Math.random() * 6).roundToInt()
    }

    /**
     * Points per seat are the sum of how far each piece is past 7, so positions [9,8,0,3,0] score
     * 2+1 = 3; secondary points count pieces past 7.
     */
    private fun updatePoints(match: Match<Board, Move>) {
        val newPoints = match.board.players.map {
            it.map { position -> if (position > 7) position - 7 else 0 }.reduce { acc, position -> acc + position }
        }
        match.points = newPoints

        val piecesFinished = match.board.players.map {
            it.map { position -> if (position > 7) 1 else 0 }.reduce { acc, position -> acc + position }
        }

        // The game ends as soon as any seat has all five pieces past 7.
        if (piecesFinished.any { it == 5 }) {
            match.status = Status.FINISHED

            val finishPlayers = mutableListOf<Result>()
            // Result.playerIdx holds the seat index, not the string id.
            for (i in 0 until match.playersNumber) {
                finishPlayers.add(
                    Result(
                        place = -1,
                        playerIdx = i,
                        points = match.points[i],
                        secondaryPoints = piecesFinished[i]
                    )
                )
            }
            // Ranks by points and breaks ties by finished pieces; secondaryPoints is at most 5, so
            // points always dominate the key.
            match.result = finishPlayers.sortedByDescending {
                it.points * 1000 + it.secondaryPoints
            }.toMutableList()

            match.result[0].place = 1

            // Ties share a place, and the next distinct entry takes its list rank, so sorted
            // totals 5,5,3 give places 1,1,3.
            for (i in 1 until match.playersNumber) {
                if (match.result[i].points == match.result[i - 1].points &&
                    match.result[i].secondaryPoints == match.result[i - 1].secondaryPoints
                ) {
                    match.result[i].place = match.result[i - 1].place
                } else {
                    match.result[i].place = i + 1
                }
            }
        }
    }

    /**
     * Starts a new match with the same seats in random order; positions, points and results reset,
     * and the first shuffled seat moves first.
     */
    override fun rematch(dispatch: (Match<Board, Move>) -> Unit): Match<Board, Move> {
        val playersShuffled = match.players.shuffled().toMutableList()
        val points = match.players.map { 0 }.toMutableList()
        val players = match.players.map { arrayListOf(0, 0, 0, 0, 0) }.toMutableList()
        val board = Board(
            turnPhase = 0,
            turnNumber = 0,
            availableRolls = 3,
            dice = null,
            players = players
        )

        match = Match(
            "wotd",
            "local_match",
            match.playersNumber,
            0,
            playersShuffled,
            board,
            points,
            mutableListOf(),
            getStatusFromCurrentPlayer(playersShuffled[0].playerId, false),
            mutableListOf(),
            null
        )

        match.validMoves = getValidMoves(match)
        return match
    }

    /**
     * Any seat id starting with "bot_" is played automatically by makeAMove.
     */
    private fun isBotTurn(match: Match<Board, Move>): Boolean {
        return match.players[match.currentPlayer].playerId.startsWith("bot_")
    }

    /**
     * Chooses a move for bot ids, and unknown ids and fallbacks take validMoves[0]. It reads the
     * list built for the current board, before makeAMove rebuilds it.
     */
    private fun selectMove(match: Match<Board, Move>): Move {
        return when (match.players[match.currentPlayer].playerId) {
            "bot_1" -> {
                if (match.board.turnPhase == 0) {
                    return Move(MoveType.INIT_ROLL)
                }

                // bot_1 rerolls all five dice while rolls remain and then takes the first legal
                // move.
                if (match.board.availableRolls > 0) {
                    val rollMove = Move(MoveType.ROLL)
                    rollMove.dice.add(0)
                    rollMove.dice.add(1)
                    rollMove.dice.add(2)
                    rollMove.dice.add(3)
                    rollMove.dice.add(4)
                    return rollMove
                }

                return match.validMoves[0]
            }
            "bot_2" -> {
                if (match.board.turnPhase == 0) {
                    return Move(MoveType.INIT_ROLL)
                }

                // dice is null only at phase 0, which the check above already returns on.
                match.board.dice?.let { dice ->
                    val preference = arrayOf(0, 0, 0, 0, 0, 0)
                    dice.forEach { value ->
                        preference[value]++
                    }

                    // Columns where the bot's piece is already finished are excluded with a count
                    // of -1.
                    for (column in 0 until 5) {
                        if (getPosition(match, match.currentPlayer, column) > 7) {
                            preference[column] = -1
                        }
                    }

                    // Picks the column with the highest count; the strict comparison keeps the
                    // lowest index on ties.
                    var bestColumn = -1
                    for (column in 0 until 5) {
                        if (bestColumn == -1 || preference[column] > preference[bestColumn]) {
                            bestColumn = column
                        }
                    }

                    // Collects die indices 0–4 whose face is not the chosen column, including
                    // face-5 dice. For example, dice [3,1,3,5,3] pick column 3 and reroll indices
                    // 1 and 3.
                    val toRoll = mutableListOf<Int>()
                    for (column in 0 until 5) {
                        if (dice[column] != bestColumn) {
                            toRoll.add(column)
                        }
                    }

                    // Try to roll to get more dice in the best column
                    if (match.board.availableRolls > 0 && preference[bestColumn] < 5) {
                        // Rerolls until all five dice show the chosen column or no rolls remain,
                        // then advances that column if that move is legal.
                        val rollMove = Move(MoveType.ROLL)
                        rollMove.dice = toRoll
                        return rollMove
                    }

                    // If we can't roll, just move our best option
                    val advance = match.validMoves.firstOrNull {
                        it.type == MoveType.ADVANCE && it.movements[0].column == bestColumn
                    }
                    if (advance != null) {
                        return advance
                    }
                }

                return match.validMoves[0]
            }
            "bot_3" -> {
                if (match.board.turnPhase == 0) {
                    return Move(MoveType.INIT_ROLL)
                }

                match.board.dice?.let { dice ->
                    val startPosition = Random.nextInt(5)

                    // bot_3 scans columns from a random start, so ties break randomly rather than
                    // by index.
                    val preference = arrayOf(0, 0, 0, 0, 0, 0)
                    dice.forEach { value ->
                        preference[value]++
                    }

                    val future = arrayOf(0, 0, 0, 0, 0)
                    for (index in 0 until 5) {
                        val column = (index + startPosition) % 5
                        val position = getPosition(match, match.currentPlayer, column)

                        // Finished columns are dropped. Once no rolls remain, a column is also
                        // dropped if its landing square is taken. This includes columns with no
                        // dice, since position + 0 finds the bot's own piece.
                        if (position > 7) {
                            preference[column] = -1
                        } else if (match.board.availableRolls < 1 &&
                            getPlayerAt(
                                match,
                                column,
                                position + preference[column]
                            ) >= 0
                        ) {
                            preference[column] = -1
                        } else {
                            // future holds the largest step from 5 down to 1 that lands on a free
                            // square. Offset 0 never qualifies because the bot's own piece is
                            // there, so future stays 0 when all steps are blocked.
                            for (offset in 5 downTo 0) {
                                if (getPlayerAt(
                                        match,
                                        column,
                                        position + offset
                                    ) < 0
                                ) {
                                    future[column] = offset
                                    break
                                }
                            }
                        }
                    }

                    var bestColumn = -1
                    for (iteration in 0 until 5) {
                        val column = (iteration + startPosition) % 5
                        // Prefers the column with the largest min(count, reachable step), then a
                        // larger future on equal counts. For example, count 3 with future 2 scores
                        // 2 and beats count 1 with future 5.
                        if (bestColumn == -1 ||
                            (minOf(preference[column], future[column])
                                    > minOf(preference[bestColumn], future[bestColumn]))
                            || (future[column] > future[bestColumn] && preference[column] == preference[bestColumn])
                        ) {
                            bestColumn = column
                        }
                    }

                    // Try to roll to get more dice in the best column
                    if (match.board.availableRolls > 0 && preference[bestColumn] < future[bestColumn]) {
                        // Too few dice on the target column, so every die not showing it is
                        // rerolled.
                        val toRoll = mutableListOf<Int>()
                        for (column in 0 until 5) {
                            if (dice[column] != bestColumn) {
                                toRoll.add(column)
                            }
                        }
                        val rollMove = Move(MoveType.ROLL)
                        rollMove.dice = toRoll
                        return rollMove
                    } else if (match.board.availableRolls > 0 && preference[bestColumn] > future[bestColumn]) {
                        // Too many dice would overshoot the free square, so only the surplus of
                        // dice showing the column is rerolled. For example, count 4 and future 2
                        // reroll the first two matching dice.
                        val toRoll = mutableListOf<Int>()
                        var toRemove = preference[bestColumn] - future[bestColumn]
                        for (column in 0 until 5) {
                            if (dice[column] == bestColumn) {
                                toRoll.add(column)
                                toRemove--
                                if (toRemove == 0) {
                                    break
                                }
                            }
                        }
                        val rollMove = Move(MoveType.ROLL)
                        rollMove.dice = toRoll
                        return rollMove
                    }

                    // If we can't roll, just move our best option
                    val advance = match.validMoves.firstOrNull {
                        it.type == MoveType.ADVANCE && it.movements[0].column == bestColumn
                    }
                    if (advance != null) {
                        return advance
                    }
                }

                // Reached when the count already equals the target, or no rolls remain and no
                // advance on the chosen column is legal.
                return match.validMoves[0]
            }
            else -> {
                return match.validMoves[0]
            }
        }
    }

    /**
     * playerId must name a string resource in this package; otherwise getIdentifier returns 0 and
     * getString throws Resources.NotFoundException.
     */
    private fun getName(playerId: String, position: Int): String {
        return String.format(
            PLAYERS_NAME_FORMAT,
            context.resources.getString(
                context.resources.getIdentifier(
                    playerId,
                    "string",
                    context.packageName
                )
            ),
            position
        )
    }

    /**
     * Only the id "local_player" yields MY_TURN; any other id yields BOT_TURN unless the match is
     * finished.
     */
    private fun getStatusFromCurrentPlayer(playerId: String, isFinished: Boolean): Status {
        return if (isFinished) {
            Status.FINISHED
        } else if (playerId == "local_player") {
            Status.MY_TURN
        } else {
            Status.BOT_TURN
        }
    }
}
