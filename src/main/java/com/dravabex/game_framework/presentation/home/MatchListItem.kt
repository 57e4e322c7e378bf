/*
 * Pairs a row type enum with an optional model for the match list.
 */
package com.dravabex.game_framework.presentation.home

class MatchListItem<Model>(val type: Enum<*>, val model: Model? = null)
