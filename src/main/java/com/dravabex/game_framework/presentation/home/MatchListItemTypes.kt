/*
 * Row kinds for the match list, with headers and match rows as separate types.
 */
package com.dravabex.game_framework.presentation.home

enum class MatchListItemTypes {
    ON_GOING_MATCH,
    FINISHED_MATCH,
    MY_TURN_HEADER,
    THEIR_TURN_HEADER,
    FINISHED_HEADER
}
