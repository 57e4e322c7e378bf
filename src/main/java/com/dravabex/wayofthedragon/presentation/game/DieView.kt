/*
 * Shows one die as a picture plus a "selected" overlay, inside a LinearLayout built from
 * layout_die. Assigning dieValue loads the matching drawable through Glide. Assigning
 * isDieSelected first calls onDieSelectionChanged and then shows or hides the overlay. Taps toggle
 * the selection only between a call to enable() and a call to disable().
 */
package com.dravabex.wayofthedragon.presentation.game

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.dravabex.game_framework.presentation.extensions.hide
import com.dravabex.game_framework.presentation.extensions.inflateView
import com.dravabex.game_framework.presentation.extensions.show
import com.dravabex.wayofthedragon.R
import com.bumptech.glide.Glide

class DieView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int =0)
    : LinearLayout(context, attrs, defStyleAttr){

    /**
     * Property initializers do not go through the custom setters, so nothing is rendered until
     * dieValue or isDieSelected is assigned.
     */
    init {
        createLayout()
    }

    var dieValue: Int = -1
        set(value) {
            field = value
            renderDieValue()
        }

    var isDieSelected: Boolean = false
        set(value) {
            field = value
            // The callback runs on every assignment, even when the value is unchanged, and it runs
            // before the overlay is updated.
            onDieSelectionChanged?.invoke()
            renderSelectedBackground()
        }

    var onDieSelectionChanged: (() -> Unit)? = null

    private fun dieClicked(){
        isDieSelected = !isDieSelected
    }

    /**
     * The value is assigned before the selection, so a listener fired by the selection already
     * sees the new value.
     */
    fun setData(dieValue: Int = -1, isDieSelected: Boolean = false){
        this.dieValue = dieValue
        this.isDieSelected = isDieSelected
    }

    fun clearData(){
        dieValue = -1
        isDieSelected = false
    }

    fun enable(){
        isEnabled = true
        isClickable = true
        // Each call replaces the previous listener, so repeated enable() calls still give one
        // toggle per tap.
        findViewById<ImageView>(R.id.dieButton).setOnClickListener{
            dieClicked()
        }
    }

    fun disable(){
        isEnabled = false
        isClickable = false
        findViewById<ImageView>(R.id.dieButton).setOnClickListener(null)
    }

    private fun renderDieValue(){
        findViewById<ImageView>(R.id.dieButton).let{ imageView ->
            imageView.colourBackground(dieValue)
        }
    }

    // Values outside 0..5 show the reset drawable instead of a die colour
    private fun ImageView.colourBackground(dieValue: Int = -1){
        // The drawable is looked up by name: 3 loads "die_color_3", while -1 or 6 loads
        // "die_color_reset".
        Glide.with(context.applicationContext)
            .asBitmap()
            .load(
                resources.getIdentifier(
                    if (dieValue < 0 || 5 < dieValue) {
                        DIE_COLOR_RESET_ID
                    } else DIE_COLOR_ID.format(dieValue),
                    "drawable",
                    context.packageName
                )
            )
            .into(findViewById<ImageView>(R.id.dieButton))
        invalidate()
        forceLayout()
    }

    private fun renderSelectedBackground(){
        if(isDieSelected){
            showSelectedBackground()
        } else {
            hideSelectedBackground()
        }
    }

    private fun showSelectedBackground(){
        findViewById<ImageView>(R.id.selectedBackground).show()
    }

    private fun hideSelectedBackground(){
        findViewById<ImageView>(R.id.selectedBackground).hide()
    }

    private fun createLayout(){
        inflateView(R.layout.layout_die, true)
    }

    companion object{

        private const val DIE_COLOR_ID = "die_color_%s"

        private const val DIE_COLOR_RESET_ID = "die_color_reset"

    }
}
