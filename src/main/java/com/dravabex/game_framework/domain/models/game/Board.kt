package com.dravabex.game_framework.domain.models.game

/**
 * Abstract class to represent a game board, this can be whatever we want.
 * For example, in the case of tic tac toe, a board could be a 3x3 array of 0s and 1s (or another
 * representation of the tiles, like Xs and Os or the players' id).
 */
abstract class Board
