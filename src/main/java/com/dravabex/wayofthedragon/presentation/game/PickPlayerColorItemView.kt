/*
 * One colour option inside the picker sheet. An integer colour read from the view's XML attributes
 * selects the player chip colour and, by resource name, the title and description strings. A mask
 * view greys the item out, and assigning move wires a tap that passes that move to executeAction.
 */
package com.dravabex.wayofthedragon.presentation.game

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dravabex.game_framework.presentation.extensions.gone
import com.dravabex.game_framework.presentation.extensions.inflateView
import com.dravabex.game_framework.presentation.extensions.show
import com.dravabex.game_framework.presentation.players.PlayerChipView
import com.dravabex.wayofthedragon.R
import com.dravabex.wayofthedragon.domain.game.models.Move

class PickPlayerColorItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        createLayout()
        // Runs after createLayout so the child views it fills in already exist.
        initAttrs(attrs)
    }

    var executeAction: ((Move) -> Unit)? = null

    /**
     * Every assignment reinstalls the tap listener. With a null move, a tap does nothing.
     */
    var move: Move? = null
        set(value){
            field = value
            initActions()
        }

    fun disableItem(){
        findViewById<View>(R.id.disabledMask).show()
    }

    fun enableItem(){
        findViewById<View>(R.id.disabledMask).gone()
    }

    fun removeAction(){
        isClickable = false
        // Replaces the forwarding listener, so taps no longer reach executeAction.
        setOnClickListener {  }
    }

    private fun initActions(){
        isClickable = true
        setOnClickListener {
            move?.let{
                executeAction?.invoke(it)
            }
        }
    }


    private fun setColorImage(color: Int){
        // In the layout editor preview the chip is left unrendered.
        if(!isInEditMode){
            findViewById<PlayerChipView>(R.id.colorImage)
                .renderPlayer(null to color)
        }
    }

    private fun setMagicTexts(color: Int){
        // For example, colour 2 reads the strings named "magic_title_2" and "magic_description_2".
        findViewById<TextView>(R.id.magicTitle)
            .text = getText(MAGIC_TITLE_FORMAT.format(color))
        findViewById<TextView>(R.id.magicDescription)
            .text = getText(MAGIC_DESCRIPTION_FORMAT.format(color))
    }

    // Looks up a string resource by its name
    private fun getText(stringName: String): String
            = resources.getString(
        resources.getIdentifier(
            stringName,
            "string",
            context.packageName
        )
    )

    private fun initAttrs(attrs: AttributeSet?){
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.PickPlayerColorItemView, 0, 0)
        try{
            // Reads the first styleable attribute and falls back to colour 0 when it is absent.
            val color = typedArray.getInt(0, 0)
            setColorImage(color)
            setMagicTexts(color)
        } finally {
            typedArray.recycle()
        }
    }

    private fun createLayout(){
        // Fills the parent when this view is created from code.
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        inflateView(R.layout.layout_pick_player_color_item, true)
    }


    companion object{
        private const val MAGIC_DESCRIPTION_FORMAT = "magic_description_%s"

        private const val MAGIC_TITLE_FORMAT = "magic_title_%s"
    }
}
