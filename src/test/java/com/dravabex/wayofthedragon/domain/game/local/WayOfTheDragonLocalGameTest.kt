/*
 * Drives the local game engine directly. createMatch seats the players, makeAMove applies a move,
 * and game.match holds the state the tests read back. A PASS played while a bot holds the turn
 * makes that bot play its current phase. The at helper builds a match, swaps in a board with a
 * chosen turn, phase, dice and piece rows, and plays CHOOSE_COLOR so that validMoves are computed
 * for that board.
 */
package com.dravabex.wayofthedragon.domain.game.local

import com.dravabex.game_framework.domain.models.game.Match
import com.dravabex.game_framework.domain.models.game.Result
import com.dravabex.game_framework.domain.models.game.Status
import com.dravabex.wayofthedragon.AppTestBase
import com.dravabex.wayofthedragon.domain.game.extensions.getMovementIn
import com.dravabex.wayofthedragon.domain.game.extensions.isSelected
import com.dravabex.wayofthedragon.domain.game.models.Board
import com.dravabex.wayofthedragon.domain.game.models.Move
import com.dravabex.wayofthedragon.domain.game.models.MoveType
import com.dravabex.wayofthedragon.domain.game.models.MoveType.*
import com.dravabex.wayofthedragon.domain.game.models.Movement
import com.dravabex.wayofthedragon.domain.game.models.getValidMovesToManage
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class WayOfTheDragonLocalGameTest : AppTestBase() {
    private val game by lazy { WayOfTheDragonLocalGame(RuntimeEnvironment.getApplication()) }
    private val me = "local_player"
    private val zeros = listOf(0, 0, 0, 0, 0)

    /** Dice that record which indices a ROLL rerolled. */
    private class Dice(vararg faces: Int) : ArrayList<Int>(faces.toList()) {
        val rolled = mutableListOf<Int>()
        // The game rerolls by setting dice in place, so this records the rerolled indices in
        // order.
        override fun set(index: Int, element: Int): Int = super.set(index, element).also { rolled += index }
    }

    /** Seat turn % size to play at [phase] with [dice] and pieces at [rows]; seat 0 is the human. */
    private fun at(ids: List<String>, dice: Dice?, phase: Int, turn: Int, vararg rows: List<Int>): Match<Board, Move> {
        game.createMatch(ids.size, ids) {}
        // The rows are copied into ArrayLists because the game changes them.
        game.match = game.match.copy(board = Board(turn, phase, dice = dice, players = rows.map { ArrayList(it) }))
        play(Move(CHOOSE_COLOR))
        return game.match
    }

    private fun play(move: Move) = game.makeAMove(move, "local_match") { _, _ -> }

    private fun m(type: MoveType, vararg movements: Movement, repeat: Boolean = false, finish: Boolean = false) =
        Move(type, movements.toList(), repeat = repeat, finish = finish)

    @Test
    fun turnRunsFromInitRollThroughRerollsToTheBot() {
        var shown: Match<Board, Move>? = null
        val created = game.createMatch(2, listOf(me, "bot_1")) {}
        assertEquals(listOf("Player 1", "Easy bot 2"), created.players.map { it.name })
        assertEquals(Status.MY_TURN, created.status)
        assertEquals(listOf(Move(INIT_ROLL)), created.validMoves)
        assertEquals(listOf(created), game.getMatches())

        game.makeAMove(Move(INIT_ROLL), "local_match") { match, _ -> shown = match }
        assertSame(game.match, shown)
        // The opening roll throws five dice, sets phase 1 and leaves two rerolls.
        game.match.board.run { assertEquals(listOf(5, 1, 2), listOf(dice!!.size, turnPhase, availableRolls)) }
        assertTrue(game.match.board.dice!!.all { it in 0..5 })
        val dice = Dice(1, 1, 2, 5, 5).also { game.match.board.dice = it }
        // Rerolling indices 0 and 3 writes only those two, so dice 1 and 2 keep their faces of 1
        // and 2.
        play(Move(ROLL).apply { this.dice = mutableListOf(0, 3) })
        assertEquals(listOf(0, 3), dice.rolled)
        assertEquals(listOf(1, 2), listOf(dice[1], dice[2]))
        assertEquals(Move(ROLL), game.match.validMoves[0])
        // The second ROLL takes the phase from 2 to 3 and the rolls left from 1 to 0, after which
        // no roll is offered.
        play(Move(ROLL))
        game.match.run {
            assertEquals(listOf(3, 0, 0), listOf(board.turnPhase, board.availableRolls, currentPlayer))
            assertEquals(Status.MY_TURN, status)
            assertTrue(validMoves.none { it.type == ROLL || it.type == INIT_ROLL })
        }

        // Passing hands seat 1 turn 1 at phase 0, with three rolls and no dice. A PASS during the
        // bot's turn then makes it take its opening roll, which reaches phase 1.
        play(Move(PASS))
        game.match.run {
            assertEquals(listOf(1, 1, 0, 3), listOf(currentPlayer, board.turnNumber, board.turnPhase, board.availableRolls))
            assertNull(board.dice)
            assertEquals(Status.BOT_TURN, status)
            assertEquals(listOf(Move(INIT_ROLL)), validMoves)
        }
        play(Move(PASS))
        game.match.run {
            assertEquals(listOf(1, 1, 1), listOf(currentPlayer, board.turnNumber, board.turnPhase))
            assertEquals(Status.BOT_TURN, status)
        }
    }

    @Test
    fun advanceGoesOnlyToFreeCellsOfUnfinishedPieces() {
        val ids = listOf(me, "bot_1")
        val toEight = m(ADVANCE, Movement(0, 5, 8))
        // Three 0s move the column-0 piece from 5 to 8. The single 1 would move column 1 from 2
        // onto 3, where the bot's piece sits. Phase 2 adds ROLL ahead of the advance. Once the bot
        // holds 8 in column 0, phase 1 offers only ROLL and phase 3 only PASS.
        assertEquals(listOf(toEight), at(ids, Dice(0, 0, 0, 1, 2), 3, 0, listOf(5, 2, 9, 0, 0), listOf(0, 3, 0, 0, 0)).validMoves)
        assertEquals(listOf(Move(ROLL), toEight), at(ids, Dice(0, 0, 0, 1, 2), 2, 0, listOf(5, 2, 9, 0, 0), listOf(0, 3, 0, 0, 0)).validMoves)
        assertEquals(listOf(Move(ROLL)), at(ids, Dice(0, 0, 0, 1, 2), 1, 0, listOf(5, 2, 9, 0, 0), listOf(8, 3, 0, 0, 0)).validMoves)
        assertEquals(listOf(Move(PASS)), at(ids, Dice(0, 0, 0, 1, 2), 3, 0, listOf(5, 2, 9, 0, 0), listOf(8, 3, 0, 0, 0)).validMoves)

        at(ids, Dice(0, 0, 0, 1, 2), 3, 0, listOf(5, 2, 9, 0, 0), listOf(0, 3, 0, 0, 0))
        play(toEight)
        game.match.run {
            assertEquals(listOf(8, 2, 9, 0, 0), board.players[0])
            assertEquals(listOf(3, 0), points)
            assertEquals(listOf(1, 1, 0, 3), listOf(currentPlayer, board.turnNumber, board.turnPhase, board.availableRolls))
            assertEquals(Status.BOT_TURN, status)
            assertTrue(result.isEmpty())
        }
    }

    @Test
    fun straightAdvancesEveryFreeColumnOneStep() {
        // The faces 4, 3, 2, 1, 0 are all different, so each column whose next cell is free moves
        // one step; column 0 stays behind the bot's piece at 1.
        val all = m(ADVANCE_ALL, Movement(1, 7, 8), Movement(2, 0, 1), Movement(4, 0, 1), repeat = true)
        val match = at(listOf(me, "bot_1"), Dice(4, 3, 2, 1, 0), 3, 0, listOf(0, 7, 0, 9, 0), listOf(1, 0, 0, 0, 0))
        assertEquals(listOf(all), match.validMoves)
        play(all)
        game.match.run {
            assertEquals(listOf(0, 8, 1, 9, 1), board.players[0])
            assertEquals(listOf(3, 0), points)
            assertEquals(1, currentPlayer)
        }
    }

    @Test
    fun fiveOfAKindAdvancesFiveAndPlaysAgain() {
        val ids = listOf(me, "bot_1")
        // Five 2s move column 2 by five. Playing that move keeps seat 0 on a fresh turn: phase 0,
        // three rolls and INIT_ROLL.
        val five = m(ADVANCE, Movement(2, 0, 5), repeat = true, finish = true)
        assertEquals(listOf(Move(ROLL), five), at(ids, Dice(2, 2, 2, 2, 2), 1, 0, zeros, zeros).validMoves)
        play(five)
        game.match.run {
            assertEquals(listOf(0, 0, 0, 3, 5), listOf(currentPlayer, board.turnNumber, board.turnPhase, board.availableRolls, board.players[0][2]))
            assertEquals(Status.MY_TURN, status)
            assertEquals(listOf(Move(INIT_ROLL)), validMoves)
        }

        // When the bot already holds cell 5 in column 2, only PASS is left, still marked finish,
        // and playing it hands the turn on.
        assertEquals(listOf(m(PASS, finish = true)), at(ids, Dice(2, 2, 2, 2, 2), 3, 0, zeros, listOf(0, 0, 5, 0, 0)).validMoves)
        play(game.match.validMoves[0])
        assertEquals(1, game.match.currentPlayer)
    }

    @Test
    fun dragonsOfferSwapsInSharedColumnsAndSwapPieces() {
        val ids = listOf(me, "bot_1", "bot_2")
        val rows = arrayOf(listOf(1, 0, 2, 0, 0), listOf(1, 0, 0, 0, 0), listOf(0, 0, 9, 0, 0))
        // Five 5s at phase 3 offer PASS and a DRAGON move in columns 0 and 2, where seat 0 and
        // another seat both have pieces.
        assertEquals(
            listOf(Move(PASS), m(DRAGON, Movement(0, 0, 0), Movement(2, 0, 0), repeat = true)),
            at(ids, Dice(5, 5, 5, 5, 5), 3, 0, *rows).validMoves
        )
        assertEquals(
            listOf(Move(ROLL), m(ADVANCE, Movement(2, 2, 3)), m(DRAGON, Movement(2, 0, 0), repeat = true)),
            at(ids, Dice(5, 5, 2, 5, 5), 2, 0, *rows).validMoves
        )
        assertEquals(listOf(m(ADVANCE, Movement(1, 0, 1))), at(ids, Dice(5, 5, 1, 5, 5), 3, 0, *rows).validMoves)
        assertEquals(listOf(m(ADVANCE, Movement(2, 2, 3)), m(ADVANCE, Movement(3, 0, 1))), at(ids, Dice(5, 5, 2, 3, 5), 3, 0, *rows).validMoves)

        at(ids, Dice(5, 5, 5, 5, 5), 3, 0, *rows)
        // The swap exchanges the column-2 pieces of seat 0, at 2, and seat 2, at 9. Seat 0 scores
        // 2 and the turn passes to seat 1.
        play(m(DRAGON, Movement(2, 2, 9)))
        game.match.run {
            assertEquals(listOf(listOf(1, 0, 9, 0, 0), listOf(1, 0, 0, 0, 0), listOf(0, 0, 2, 0, 0)), board.players)
            assertEquals(listOf(2, 0, 0), points)
            assertEquals(listOf(1, 1), listOf(currentPlayer, board.turnNumber))
        }
    }

    @Test
    fun lastPieceHomeEndsTheMatchRankingByPointsThenFinishedPieces() {
        at(
            listOf(me, "bot_1", "bot_2", "bot_3"), Dice(4, 1, 1, 1, 1), 3, 0,
            listOf(8, 9, 10, 8, 7), listOf(11, 11, 0, 0, 0), listOf(0, 0, 11, 11, 0), listOf(0, 0, 0, 0, 0)
        )
        // Results rank by points, then by finished pieces. Seat 0, with 8 points and 5 finished,
        // comes first. Seats 1 and 2 tie at 8 points and 2 finished and share rank 2, and seat 3
        // ranks 4, not 3.
        play(game.match.validMoves.single())
        game.match.run {
            assertEquals(listOf(8, 8, 8, 0), points)
            assertEquals(
                listOf(Result(1, 0, 8, 5), Result(2, 1, 8, 2), Result(2, 2, 8, 2), Result(4, 3, 0, 0)),
                result
            )
            assertEquals(Status.FINISHED, status)
            assertTrue(validMoves.isEmpty())
        }
    }

    @Test
    fun botsChooseWhichDiceToReroll() {
        fun rerolled(bot: String, dice: Dice, mine: List<Int> = zeros, its: List<Int> = zeros): List<Int> {
            // At phase 1 the PASS makes the bot choose dice to reroll, which moves it to phase 2.
            at(listOf(me, bot), dice, 1, 1, mine, its)
            play(Move(PASS))
            assertEquals(2, game.match.board.turnPhase)
            return dice.rolled
        }
        // With 1, 1, 3, 3, 5, bot_1 rerolls everything and bot_2 keeps the pair of 1s. bot_2 keeps
        // the 3s instead when its column-1 piece stands at 9.
        assertEquals(listOf(0, 1, 2, 3, 4), rerolled("bot_1", Dice(1, 1, 3, 3, 5)))
        assertEquals(listOf(2, 3, 4), rerolled("bot_2", Dice(1, 1, 3, 3, 5)))
        assertEquals(listOf(0, 1, 4), rerolled("bot_2", Dice(1, 1, 3, 3, 5), its = listOf(0, 9, 0, 0, 0)))
        assertEquals(listOf(2, 3, 4), rerolled("bot_3", Dice(2, 2, 0, 1, 5)))
        // With five 2s, bot_3's column-2 piece at 3 and seat 0's at 8, bot_3 rerolls only index 0.
        assertEquals(listOf(0), rerolled("bot_3", Dice(2, 2, 2, 2, 2), listOf(0, 0, 8, 0, 0), listOf(0, 0, 3, 0, 0)))

        // With five 2s and empty rows, bot_2 advances column 2 from 0 to 5 and stays on at phase
        // 0.
        at(listOf(me, "bot_2"), Dice(2, 2, 2, 2, 2), 1, 1, zeros, zeros)
        play(Move(PASS))
        game.match.run {
            assertEquals(listOf(0, 0, 5, 0, 0), board.players[1])
            assertEquals(listOf(1, 0), listOf(currentPlayer, board.turnPhase))
        }
    }

    @Test
    fun botsPickTheirAdvance() {
        fun played(bot: String, dice: Dice, mine: List<Int>): List<Int> {
            at(listOf(me, bot), dice, 3, 1, mine, zeros)
            play(Move(PASS))
            assertEquals(Status.MY_TURN, game.match.status)
            return game.match.board.players[1]
        }
        // From 0, 0, 1, 1, 1, bot_1 moves column 0 two cells and bot_2 moves column 1 three.
        // bot_3's choice depends on where seat 0's pieces stand.
        assertEquals(listOf(2, 0, 0, 0, 0), played("bot_1", Dice(0, 0, 1, 1, 1), zeros))
        assertEquals(listOf(0, 3, 0, 0, 0), played("bot_2", Dice(0, 0, 1, 1, 1), zeros))
        assertEquals(listOf(0, 2, 0, 0, 0), played("bot_3", Dice(0, 1, 1, 3, 3), listOf(0, 0, 0, 5, 0)))
        assertEquals(listOf(0, 0, 0, 1, 0), played("bot_3", Dice(0, 0, 0, 1, 3), listOf(3, 5, 0, 0, 0)))
    }

    @Test
    fun rematchResetsTheBoardAndShufflesSeats() {
        val ids = listOf(me, "bot_1", "bot_2")
        at(ids, Dice(0, 0, 0, 0, 0), 3, 2, listOf(9, 9, 9, 9, 9), zeros, zeros)
        game.match.status = Status.FINISHED
        game.match.result = mutableListOf(Result(1))
        // Each rematch reuses the same object, keeps the same players, and clears the board, the
        // points and the result. The turn goes to whoever sits first.
        val firstSeats = (1..30).map {
            val match = game.rematch {}
            assertSame(game.match, match)
            assertEquals(ids.sorted(), match.players.map { it.playerId }.sorted())
            assertEquals(if (match.players[0].playerId == me) Status.MY_TURN else Status.BOT_TURN, match.status)
            assertEquals(listOf(zeros, zeros, zeros), match.board.players)
            assertEquals(listOf(0, 0, 0), match.points)
            match.board.run { assertEquals(listOf(0, 0, 3), listOf(turnNumber, turnPhase, availableRolls)) }
            assertTrue(match.result.isEmpty())
            assertEquals(listOf(Move(INIT_ROLL)), match.validMoves)
            match.players[0].playerId
        }
        // Seats are shuffled at random, so this relies on thirty tries giving more than one first
        // seat.
        assertTrue(firstSeats.toSet().size > 1)
    }

    @Test
    fun screenPicksMagicMovesFirstAndDragonSelection() {
        val moves = listOf(Move(ROLL), Move(ROLL, magic = true), Move(PASS), Move(ADVANCE))
        val match = onlineMatch("m", validMoves = moves)
        // With the flag set, magic moves of the asked types are taken when any exist, otherwise
        // the plain ones; with it unset, only plain moves are taken.
        assertEquals(listOf(Move(ROLL, magic = true)), match.getValidMovesToManage(listOf(ROLL, PASS), true))
        assertEquals(listOf(Move(ROLL), Move(PASS)), match.getValidMovesToManage(listOf(ROLL, PASS), false))
        assertEquals(listOf(Move(PASS)), match.getValidMovesToManage(listOf(PASS), true))

        val dragon = m(DRAGON, Movement(1, 0, 0), Movement(2, 3, 5), Movement(2, 6, 7))
        // getMovementIn returns the first movement in a column, and isSelected matches only that
        // movement's cells, so cell 7 of the second column-2 movement is not selected.
        assertEquals(Movement(2, 3, 5), dragon.getMovementIn(2))
        assertNull(dragon.getMovementIn(4))
        assertTrue(dragon.isSelected(2, 3) && dragon.isSelected(2, 5))
        assertFalse(dragon.isSelected(2, 7) || dragon.isSelected(4, 0))
    }
}
