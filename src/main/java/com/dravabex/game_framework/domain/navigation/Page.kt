package com.dravabex.game_framework.domain.navigation

/**
 * Generic navigation interface between pages.
 * */
interface Page<Parameter> {

    /**
     * Generic navigation component.
     * */
    fun navigate(param: Parameter?)
}
