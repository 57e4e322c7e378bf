/*
 * Abstract ConstraintLayout base for views that supply extra parameters as string key/value pairs
 * through getParams.
 */
package com.dravabex.game_framework.presentation.home

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

abstract class ExtraParamView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): ConstraintLayout(context,attrs,defStyleAttr) {

    abstract fun getParams(): Map<String, String>

}
