/*
 * Draws one board cell and turns taps into game moves. The column arrives through inColumn and
 * picks the background and text colour, while the cell number comes from an XML attribute;
 * together they form coordinates. Assigning move binds the tap handler and refreshes a custom
 * drawable state derived from the move's flags, and playerInfo shows or hides a player chip.
 * Dragon moves are built up cell by cell by mutating the shared Move's per-column from/to values
 * before executeAction is called.
 */
package com.dravabex.wayofthedragon.presentation.game

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.dravabex.game_framework.domain.models.game.Player
import com.dravabex.game_framework.presentation.extensions.clear
import com.dravabex.game_framework.presentation.extensions.inflateView
import com.dravabex.game_framework.presentation.players.PlayerChipView
import com.dravabex.wayofthedragon.R
import com.dravabex.wayofthedragon.domain.game.extensions.getMovementIn
import com.dravabex.wayofthedragon.domain.game.extensions.isSelected
import com.dravabex.wayofthedragon.domain.game.models.Move
import com.dravabex.wayofthedragon.domain.game.models.MoveType

class BoardCellView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Called with the cell's move when a non-dragon cell is tapped, and after every dragon toggle.
     */
    var executeAction: ((Move) -> Unit)? = null

    /**
     * Assigning rebinds the tap handler and refreshes drawable state; a null value leaves any
     * earlier listener in place, and clearCell removes it separately.
     */
    var move: Move? = null
        set(value) {
            field = value
            setValidMoveData()
        }

    /**
     * A non-null pair makes the player chip visible and renders it; null hides the chip and resets
     * the cell text.
     */
    var playerInfo: Pair<Player, Int>? = null
        set(value) {
            field = value
            setPlayerData()
        }

    /**
     * Stores the column in coordinates.first, then repaints; for example, 3 selects drawable
     * selector_tile_bg_column_3 and black text.
     */
    var inColumn: Int = -1
        set(value) {
            field = value
            this.coordinates = this.coordinates.copy(first = value)
            renderCell()

        }

    /**
     * First is the column (-1 until inColumn is set), second is the cell number read from XML,
     * defaulting to 0. It is declared before init so createLayout already sees the cell number.
     */
    private var coordinates: Pair<Int, Int> = Pair(-1, extractCellNumber(attrs, defStyleAttr))

    init {
        createLayout()
    }

    private fun setPlayerData() {
        playerInfo?.let {
            val playerPlaceHolder = findViewById<PlayerChipView>(R.id.playerPlaceholder)
            playerPlaceHolder.visibility = View.VISIBLE
            findViewById<PlayerChipView>(R.id.playerPlaceholder).renderPlayer(it)
        } ?: clearBackgroundCell()
    }

    private fun setValidMoveData() {
        move?.let { cellMove ->
            setOnClickListener {
                when (cellMove.type) {
                    MoveType.DRAGON -> manageDragonMove(cellMove)
                    else -> executeAction?.invoke(cellMove)
                }
            }
        }
        refreshLayout()
    }

    // Toggles this cell as origin or destination of the dragon movement in its column
    internal fun manageDragonMove(cellMove: Move) {
        // Zero in from or to means unset, and the checks run in order: the first tap fills from, a
        // tap on the same cell clears it, and the next other cell fills to. For example, cell 9
        // then cell 11 in column 2 gives from 9 and to 11. A third cell changes nothing but still
        // refreshes and notifies. With no movement for this column, nothing happens at all.
        cellMove.getMovementIn(this.coordinates.first)?.run {
            if (this.from == 0) {
                this.from = this@BoardCellView.coordinates.second
                clearOtherDragonSelections(cellMove)
            } else if (this.from == this@BoardCellView.coordinates.second) {
                this.from = 0
            } else if (this.to == 0) {
                this.to = this@BoardCellView.coordinates.second
                clearOtherDragonSelections(cellMove)
            } else if (this.to == this@BoardCellView.coordinates.second) {
                this.to = 0
            }
            refreshLayout()
            executeAction?.invoke(cellMove)
        }
    }

    private fun clearOtherDragonSelections(cellMove: Move) {
        // Keeps at most one column holding a selection by zeroing the endpoints of every other
        // column.
        cellMove.movements.filter { it.column != coordinates.first }.forEach { currentMovement ->
            currentMovement.from = 0
            currentMovement.to = 0
        }
    }

    /**
     * The move and playerInfo setters run here too, so drawable state is refreshed and the
     * background is reset a second time.
     */
    fun clearCell() {
        clearBackgroundCell()
        move = null
        setOnClickListener(null)
        playerInfo = null
    }

    private fun clearBackgroundCell() {
        // The cell text is cleared and the point label re-applied afterwards, so point cells keep
        // their number.
        clear(findViewById(R.id.cellBackground))
        val playerPlaceHolder = findViewById<PlayerChipView>(R.id.playerPlaceholder)
        playerPlaceHolder.visibility = View.INVISIBLE
        showCellWithPoints()
    }


    private fun extractCellNumber(attrs: AttributeSet?, defStyle: Int): Int {
        // Index 0 is the first attribute of the BoardCellView styleable; the TypedArray is
        // recycled before returning.
        val arr = context.obtainStyledAttributes(attrs, R.styleable.BoardCellView, defStyle, 0)
        val value = arr.getInt(0, 0)
        arr.recycle()
        return value
    }

    private fun showCellWithPoints() {
        // Cells 8 to 12 show labels 1 to 5 (cell number minus 7); other cells keep their current
        // text.
        when (coordinates.second) {
            8 -> findViewById<AppCompatTextView>(R.id.cellBackground).text = "1"
            9 -> findViewById<AppCompatTextView>(R.id.cellBackground).text = "2"
            10 -> findViewById<AppCompatTextView>(R.id.cellBackground).text = "3"
            11 -> findViewById<AppCompatTextView>(R.id.cellBackground).text = "4"
            12 -> findViewById<AppCompatTextView>(R.id.cellBackground).text = "5"
            else -> {}
        }
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Five extra slots are requested, though only one custom state is merged.
        val drawableState = super.onCreateDrawableState(extraSpace + 5)
        val customState = intArrayOf(-1)
        // Without a move the cell is disabled. Magic moves and special non-dragon moves use the
        // special tile, and plain moves use the normal one. For a special dragon move, only the
        // selected endpoints look special, e.g. cell 9 once it is from in its column.
        customState[0] = when {
            isEnable && isMagic -> R.attr.tile_enable_special
            isEnable && !isSpecial -> R.attr.tile_enable
            isEnable && isSpecial && !isDragonMove -> R.attr.tile_enable_special
            isEnable && isSpecial && isDragonMove && !isCellSelected -> R.attr.tile_enable
            isEnable && isSpecial && isDragonMove && isCellSelected -> R.attr.tile_enable_special
            else -> R.attr.tile_disable
        }
        mergeDrawableStates(drawableState, customState)
        return drawableState
    }

    private val isEnable: Boolean
        get() = move != null

    private val isSpecial: Boolean
        get() = move?.special ?: false

    private val isMagic: Boolean
        get() = move?.magic ?: false

    private val isDragonMove: Boolean
        get() = move?.type == MoveType.DRAGON


    private val isCellSelected: Boolean
        get() = move?.isSelected(coordinates.first, coordinates.second) ?: false

    private fun renderCell() {
        renderBackground()
        renderTextColor()
    }

    private fun renderBackground() {
        // Skipped while the column is still -1.
        if (coordinates.first >= 0) {
            val drawableId = "selector_tile_bg_column_${coordinates.first}"
            this.background = ContextCompat.getDrawable(
                context, resources.getIdentifier(drawableId, "drawable", context.packageName)
            )
        }
        refreshLayout()
    }

    private fun renderTextColor() {
        if (coordinates.first >= 0) {
            // Column 0 gets white text; every other column gets black.
            if (coordinates.first != 0) {
                findViewById<AppCompatTextView>(R.id.cellBackground).setTextColor(
                    ContextCompat.getColor(context, R.color.black)
                )
            } else {
                findViewById<AppCompatTextView>(R.id.cellBackground).setTextColor(
                    ContextCompat.getColor(context, R.color.white)
                )
            }
        }
    }

    private fun refreshLayout() {
        // Re-runs onCreateDrawableState so the selector background picks up the new state, then
        // redraws and marks the view for layout.
        refreshDrawableState()
        invalidate()
        forceLayout()
    }

    private fun createLayout() {
        // Attaches the inflated children to this cell; coordinates are already set by then, so the
        // point label can be shown.
        inflateView(this, R.layout.layout_board_cell, true)
        showCellWithPoints()
    }

}
