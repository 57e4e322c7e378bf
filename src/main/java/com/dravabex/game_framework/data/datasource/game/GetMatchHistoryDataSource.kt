/*
 * A function that takes a match and an Int and returns a match.
 */
package com.dravabex.game_framework.data.datasource.game

import com.dravabex.game_framework.domain.models.game.Match

interface GetMatchHistoryDataSource<B, M>: (Match<B, M>, Int) -> Match<B, M>
