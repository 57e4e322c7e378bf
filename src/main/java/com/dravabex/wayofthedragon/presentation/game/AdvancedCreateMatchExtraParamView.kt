/*
 * Adds an on/off match-creation setting. On construction it inflates its layout, then shows or
 * hides itself from the remote config value for "special_powers". Later, getParams reports the
 * switch position under a single key. The use case comes from Koin through a lazy delegate, so it
 * is resolved on first use inside renderLayout.
 */
package com.dravabex.wayofthedragon.presentation.game

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.Switch

import com.dravabex.game_framework.domain.usecases.core.GetRemoteConfigValueUseCase
import com.dravabex.game_framework.presentation.extensions.gone
import com.dravabex.game_framework.presentation.extensions.inflateView
import com.dravabex.game_framework.presentation.extensions.show
import com.dravabex.game_framework.presentation.home.ExtraParamView
import com.dravabex.wayofthedragon.R

import org.koin.java.KoinJavaComponent

class AdvancedCreateMatchExtraParamView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ExtraParamView(context, attrs, defStyleAttr) {

    // Declared before init so the delegate exists when renderLayout() runs
    private val getRemoteConfigValueUseCase: GetRemoteConfigValueUseCase by
        KoinJavaComponent.getKoin().inject()

    init {
        createLayout()
        renderLayout()
    }

    private fun renderLayout() {
        // String.toBoolean is true only for "true" in any letter case; any other value hides the
        // view.
        if (getRemoteConfigValueUseCase.invoke("special_powers").toBoolean()) {
            show(rootView)
        } else {
            gone(rootView)
        }
    }

    /**
     * The switch is read at call time, so the result follows the user's latest toggle; a checked
     * switch gives "advanced" mapped to "true".
     */
    override fun getParams(): Map<String,String> {
        val switch = findViewById<Switch>(R.id.advancedSwitch)
        return mapOf(EXTRA_PARAM to switch.isChecked.toString())
    }


    private fun createLayout() {
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        inflateView(this, R.layout.layout_advanced_create_match_extra_param, true)
    }

    companion object {
        const val EXTRA_PARAM = "advanced"
    }
}
