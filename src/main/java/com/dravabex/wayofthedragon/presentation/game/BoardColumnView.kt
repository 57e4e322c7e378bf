/*
 * Shows one board column as twelve cells and passes pieces, highlighted moves and a tap callback
 * down to them. An owner assigns columnsData to place pieces, validMove to mark the cells a move
 * may use, and executeAction, which is copied to every cell. No setter clears cells, so the owner
 * calls clearBoard before fresh data. Pieces must be placed before a dragon move arrives, since
 * that move marks only occupied cells.
 */
package com.dravabex.wayofthedragon.presentation.game

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.dravabex.game_framework.domain.models.game.Player
import com.dravabex.game_framework.presentation.extensions.inflateView
import com.dravabex.wayofthedragon.R
import com.dravabex.wayofthedragon.domain.game.models.Move
import com.dravabex.wayofthedragon.domain.game.models.MoveType

class BoardColumnView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attributeSet, defStyle) {

    private lateinit var cells: List<BoardCellView>

    var columnsData: List<ColumnData>? = null
        set(value) {
            field = value
            renderData()
        }

    var validMove: Move? = null
        set(value) {
            field = value
            renderValidMoves()
        }

    var executeAction: ((Move) -> Unit)? = null
        set(value) {
            field = value
            configureActions()
        }

    private val columnNumber: Int

    init {
        // Read first because initCells stamps this number on each cell, and inflation must run
        // before initCells so findViewById finds the children.
        columnNumber = extractColumnNumber(attributeSet, defStyle)
        createLayout()
        initCells()
    }

    private fun initCells() {
        cells = listOf(
            findViewById(R.id.cell0),
            findViewById(R.id.cell1),
            findViewById(R.id.cell2),
            findViewById(R.id.cell3),
            findViewById(R.id.cell4),
            findViewById(R.id.cell5),
            findViewById(R.id.cell6),
            findViewById(R.id.cell7),
            findViewById(R.id.cell8),
            findViewById(R.id.cell9),
            findViewById(R.id.cell10),
            findViewById(R.id.cell11),
        )

        cells.forEach { it.inColumn = columnNumber }
    }

    fun clearBoard() {
        cells.forEach { it.clearCell() }
    }

    private fun renderData() {
        columnsData?.forEach { data ->
            // Positions are 1-based; anything outside the column is skipped
            if (data.position in 1..cells.size) {
                // Example: position 3 fills cells[2], while positions 0 and 13 are ignored.
                cells[data.position - 1].playerInfo = data.playerInfo
            }
        }
    }

    private fun renderValidMoves() {
        validMove?.let { validMove ->
            when (validMove.type) {
                MoveType.ADVANCE -> renderAdvanceMove(validMove)
                MoveType.ADVANCE_ALL -> renderAdvanceAllMove(validMove)
                MoveType.DRAGON -> renderDragonMove(validMove)
                else -> {
                }
            }
        }
    }

    private fun renderAdvanceMove(validMove: Move) {
        // Takes the first movement's destination whatever its column, so a destination of 4 marks
        // cells[3].
        cells[validMove.movements.first().to - 1].move = validMove
    }

    private fun renderAdvanceAllMove(validMove: Move) {
        // An ADVANCE_ALL move spans several columns, so only this column's movement is drawn, and
        // nothing is drawn if this column has none.
        validMove.movements.firstOrNull { it.column == columnNumber }?.let { movement ->
            cells[movement.to - 1].move = validMove
        }
    }

    private fun renderDragonMove(validMove: Move) {
        // Depends on playerInfo being set already, so every occupied cell in this column offers
        // the dragon move.
        cells.filter { it.playerInfo != null }.forEach { it.move = validMove }
    }

    private fun configureActions() {
        cells.forEach { it.executeAction = executeAction }
    }

    private fun createLayout() {
        inflateView(R.layout.layout_board_column, true)
    }

    private fun extractColumnNumber(attributeSet: AttributeSet?, defStyle: Int): Int {
        val values = context.obtainStyledAttributes(
            attributeSet,
            R.styleable.BoardColumnView,
            defStyle,
            0
        )

        // Index 0 is the first BoardColumnView styleable attribute, and the value is -1 when the
        // layout XML omits it.
        val column = values.getInt(0, -1)
        values.recycle()
        return column
    }

    /**
     * One piece to draw: the player paired with its color value, and its 1-based position in the
     * column.
     */
    data class ColumnData(
        val playerInfo: Pair<Player, Int>,
        val position: Int
    )
}
