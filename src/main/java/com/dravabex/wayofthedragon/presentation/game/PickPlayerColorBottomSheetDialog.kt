/*
 * Bottom sheet that holds five colour items and works in two modes. In setSelectionMode, colours
 * listed in match.colors are masked, and each colour with a CHOOSE_COLOR valid move is unmasked
 * and, when tapped, passes its Move to this dialog's executeAction. In setInfoMode, every item is
 * unmasked and tap actions are dropped. The constructor sets the content view before looking up
 * the items, because the lookups need the inflated layout.
 */
package com.dravabex.wayofthedragon.presentation.game

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.dravabex.game_framework.domain.models.game.Match
import com.dravabex.wayofthedragon.R
import com.dravabex.wayofthedragon.domain.game.models.Board
import com.dravabex.wayofthedragon.domain.game.models.Move
import com.dravabex.wayofthedragon.domain.game.models.MoveType
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class PickPlayerColorBottomSheetDialog(context: Activity) : BottomSheetDialog(context, 0){

    var executeAction: ((Move) -> Unit)? = null

    private lateinit var magics: List<PickPlayerColorItemView>

    init {
        createLayout()
        initMagics()
    }

    fun setSelectionMode(match: Match<Board, Move>){
        // The !! throws if the inflated layout has no pickMagicTitle.
        findViewById<TextView>(R.id.pickMagicTitle)!!
            .text = context.resources.getText(R.string.magic_selector_title)
        // Colours index magics directly, so they must lie in 0..4. Masking runs before the
        // valid-move pass, so a colour that is both listed and playable ends up enabled.
        match.colors?.forEach { color ->
            magics[color].disableItem()
        }
        match.validMoves.filter {
            it.type == MoveType.CHOOSE_COLOR
        }.forEach { moveItem ->
            magics[moveItem.color].apply{
                enableItem()
                // The item's callback reads this dialog's executeAction when it is tapped, so
                // assigning the dialog callback after this call still takes effect.
                executeAction = {
                    this@PickPlayerColorBottomSheetDialog.executeAction?.invoke(it)
                }
                move = moveItem
            }
        }
    }

    fun setInfoMode(){
        findViewById<TextView>(R.id.pickMagicTitle)!!
            .text = context.resources.getText(R.string.magic_info_title)
        magics.forEach {
            it.enableItem()
            it.removeAction()
        }
    }

    private fun initMagics(){
        // Position in this list is the colour index that setSelectionMode uses.
        magics = listOf(
            findViewById<PickPlayerColorItemView>(R.id.pickPlayerColorItemView0)!!,
            findViewById<PickPlayerColorItemView>(R.id.pickPlayerColorItemView1)!!,
            findViewById<PickPlayerColorItemView>(R.id.pickPlayerColorItemView2)!!,
            findViewById<PickPlayerColorItemView>(R.id.pickPlayerColorItemView3)!!,
            findViewById<PickPlayerColorItemView>(R.id.pickPlayerColorItemView4)!!
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Show the whole sheet by making the peek height match its height
        setOnShowListener { dialog ->
            val modalBottomSheet = dialog as BottomSheetDialog
            val bottomSheet = modalBottomSheet.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
            val parent: CoordinatorLayout = bottomSheet.parent as CoordinatorLayout
            val bottomSheetBehaviour: BottomSheetBehavior<FrameLayout> =
                BottomSheetBehavior.from(bottomSheet)
            bottomSheetBehaviour.peekHeight = bottomSheet.height
            parent.parent.requestLayout()
        }
    }

    private fun createLayout(){
        setContentView(R.layout.layout_pick_player_color_bottom_sheet)
    }
}
