package com.dravabex.game_framework.presentation.home

import android.view.View
import com.dravabex.game_framework.domain.models.game.Match

// Header rows have no match data to bind
object HeaderHolderBinder : Function2<View, Match<*, *>?, Unit> {
    /**
     * Intentionally empty; match is ignored, null or not.
     */
    override fun invoke(view: View, match: Match<*, *>?) {

    }
}
