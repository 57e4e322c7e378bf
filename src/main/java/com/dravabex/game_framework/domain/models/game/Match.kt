package com.dravabex.game_framework.domain.models.game

/**
 * Represents a game match. An instance of this should contain data on a whole game.
 * All the data you need to work with for your game should be derived from this class.
 * In the case of, for example, tic tac toe, a match should contain data on the turns, the moves
 * that could be made, the board itself. Same case would apply for other games, such as chess or
 * monopoly or memory games.
 *
 * <B> and <M> are required at declaration, where <B> is a class that extends the base [Board] class
 * and defines the data on the game blocks (cell, hex, etc) and <M> a class that extends the base
 * [Move] class that defines which type of [Move] instances are valid in the context of a match.
 * For example, in the case of a match of Tic Tac Toe, the class [Board] would require data on a 3x3
 * grid, and it could be represented as an array of Strings -"", "x", "o" might do-, a string of
 * ones and zeros -"00101" -as a base 2 number, this could be something like fen chess notation
 * instead- or whatever might suit you.
 * Similarly, if you're using a generic StringMove, a basic representation of a move could be a
 * string with a number -1 through 9- for the tile the user is putting the mark on (x, o or
 * whatever it is). This is of course at your discretion (and skill).
 *
 * @param gameId the Game ID this match is being applied to, this way we can distinguish between
 * games when adding this match to an online backend or something
 * @param matchId the ID of the match itself, this way we can identify matches and attempt moves
 * against the right ones
 * @param playersNumber the number of players for a certain match
 * @param currentPlayer the index in [players] of the player that has the turn to play
 * @param players a list of [Player] which contains the players inside this game/match
 * @param points to keep track of the players' scores, if applies (es: chess and tic tac toe do not,
 * but a game of cards could have a high score)
 * @param board contains the game status, represented based on the type it extends from [Board]
 * @param validMoves contains the list of valid moves, if applies to this game (es: tic tac toe
 * does, memory games do not)
 * @param status match status
 * @param result A list of [Result] to indicate positions and final score in the match. If empty
 * list, the match hasn't ended. This list sorted will result in the final positions -first being
 * the winner and next the second and so on-.
 *
 * @see Move
 * @see Board
 * @see Result
 */
data class Match<B, M>(
    val gameId: String,
    val matchId: String,
    val playersNumber: Int,
    var currentPlayer: Int,
    val players: MutableList<Player>,
    val board: B,
    var points: List<Int> = listOf(),
    var validMoves: MutableList<out M>,
    var status: Status,
    var result: MutableList<Result>,
    var colors: MutableList<Int>?
)
