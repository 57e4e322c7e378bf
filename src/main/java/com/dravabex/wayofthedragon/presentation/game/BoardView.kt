/*
 * Draws a five-column match board from a Match and turns cell taps into move callbacks. Assigning
 * match or showMagicMoves redraws in a fixed order: clear all columns, place every player's
 * pieces, then mark valid moves. Valid moves come last because dragon moves mark only occupied
 * cells. Taps from any cell reach manageMove, which forwards the move to the outer executeAction
 * and narrows dragon moves first.
 */
package com.dravabex.wayofthedragon.presentation.game

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.dravabex.game_framework.domain.models.game.Match
import com.dravabex.game_framework.domain.models.game.Status
import com.dravabex.game_framework.domain.models.game.getPlayerColorAt
import com.dravabex.game_framework.presentation.extensions.inflateView
import com.dravabex.wayofthedragon.R
import com.dravabex.wayofthedragon.domain.game.models.Board
import com.dravabex.wayofthedragon.domain.game.models.Move
import com.dravabex.wayofthedragon.domain.game.models.MoveType
import com.dravabex.wayofthedragon.domain.game.models.getValidMovesToManage

class BoardView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attributeSet, defStyle) {


    /**
     * Only these move types are requested from getValidMovesToManage and highlighted.
     */
    private val movesToManage = listOf(
        MoveType.ADVANCE,
        MoveType.ADVANCE_ALL,
        MoveType.DRAGON,
    )

    private lateinit var columns: List<BoardColumnView>

    private var dragonMove: Move? = null

    var executeAction: ((Move) -> Unit)? = null
        set(value) {
            field = value
            // Columns never get the outer callback directly; they report to manageMove instead.
            columns.forEach { column ->
                column.executeAction = ::manageMove
            }
        }

    var match: Match<Board, Move>? = null
        set(value) {
            field = value
            renderData()
        }

    var showMagicMoves: Boolean = false
        set(value) {
            field = value
            renderData()
        }

    init {
        createLayout()
        initColumns()
    }

    private fun initColumns() {
        columns = listOf(
            findViewById(R.id.column0),
            findViewById(R.id.column1),
            findViewById(R.id.column2),
            findViewById(R.id.column3),
            findViewById(R.id.column4),
        )
    }

    private fun renderData() {
        cleanBoard()
        renderPlayers()
        renderValidMoves()
    }

    private fun cleanBoard() {
        columns.forEach { it.clearBoard() }
    }

    private fun renderPlayers() {
        match?.let {
            // One bucket per column. board.players[index] holds a position for each column, so
            // entry c goes to bucket c. Example: [0, 4, 0, 0, 0] puts position 4 in column 1, and
            // the column view skips the zeros.
            val playersInColumns = List(5) { mutableListOf<BoardColumnView.ColumnData>() }
            it.players.forEachIndexed { index, player ->
                it.board.players[index].forEachIndexed { column, position ->
                    playersInColumns[column].add(
                        BoardColumnView.ColumnData(
                            playerInfo = Pair(player, it.getPlayerColorAt(index)),
                            position = position
                        )
                    )
                }
            }

            playersInColumns.forEachIndexed { index, data ->
                columns[index].columnsData = data
            }
        }
    }

    private fun renderValidMoves() {
        match?.let {
            // Moves are highlighted only on the local player's turn, and otherwise the board shows
            // pieces alone.
            if (it.status == Status.MY_TURN) {
                it.getValidMovesToManage(movesToManage, showMagicMoves).forEach { move ->
                    when (move.type) {
                        MoveType.ADVANCE, MoveType.ADVANCE_ALL -> renderAdvanceMove(move)
                        MoveType.DRAGON -> renderDragonMove(move)
                        else -> {
                        }
                    }
                }
            }
        }
    }

    private fun renderAdvanceMove(move: Move) {
        // A column named by several moves keeps the cells marked by each one, because nothing
        // clears them until the next redraw.
        move.movements.forEach { movement ->
            columns[movement.column].validMove = move
        }
    }

    private fun renderDragonMove(move: Move) {
        dragonMove = move
        move.movements.forEach { movement ->
            columns[movement.column].validMove = move
        }
    }

    private fun manageMove(move: Move) {
        when (move.type) {
            MoveType.DRAGON -> {
                // Keeps only the first movement with both ends above zero and sends it alone.
                // Example: from movements (0→2) and (3→5), only 3→5 is sent.
                move.movements.firstOrNull { it.from > 0 && it.to > 0 }?.let { movement ->
                    if (executeAction?.invoke(move.copy(movements = listOf(movement))) != null) {
                        return
                    }
                }
                // Reached when no movement qualifies or no callback is set, and the dragon move is
                // marked again on its columns.
                renderDragonMove(move)
            }
            else -> executeAction?.invoke(move)
        }
    }

    private fun createLayout() {
        inflateView(R.layout.layout_board, true)
    }
}
