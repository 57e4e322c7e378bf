package com.dravabex.game_framework.domain.models.game

/**
 * Interface to support local games containing two main functions: one to create the first version
 * of a match and one to update such match with user's moves.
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
 * @see Match
 * @see Board
 * @see Move
 **/
interface LocalGame<B, M> {

    /**
     * Creates a [Match] based on the required valuable information. Whether a game creates a 2 or a
     * 4 player match, or a 3x3 board or a 9x9 creation logic would be handled here.
     *
     * @param playersNumber The number of players that will be in the match (not the current
     * available spots if it's a [OnlineGame] invite or a [LocalGame] playing a local game vs bot)
     * @param playersId The players IDs values
     * @param dispatch Callback to dispatch the generated [Match] to
     *
     * @return the created match
     * @see Match
     */
    fun createMatch(
        playersNumber: Int,
        playersId: List<String>,
        dispatch: (Match<B, M>) -> Unit
    ): Match<B, M>?

    /**
     * Gets a [Match] based on its ID
     *
     * @param matchId the match ID to be retrieved
     * @param dispatch Callback to dispatch the retrieved [Match] to
     *
     * @return the fetched match
     * @see Match
     */
    fun getMatchDetails(
        matchId: String,
        dispatch: (Match<B, M>, String?) -> Unit
    ): Match<B, M>?

    /**
     * Returns a list of all the available/cached matches.
     *
     * @return all the matches that are cached locally
     * @see Match
     */
    fun getMatches(): List<Match<B, M>>?

    /**
     * Function used to make a move based on the match and the move itself.
     * The implementation of this method is something to take into account when implementing
     * the [OnlineGame] and [LocalGame] interfaces since
     * most of the game logic happens here.
     *
     * @param move Instance of [Move] the move to be performed
     * @param matchId The [Match] ID to be updated with the player's move
     * @param dispatch Callback to dispatch the updated [Match] to
     */
    fun makeAMove(
        move: Move,
        matchId: String,
        dispatch: (Match<B, M>, String?) -> Unit
    )

    /**
     * Function to reset the board and turns based on the original match
     * The implementation of this method is something to take into account when implementing
     * the [OnlineGame] and [LocalGame] interfaces since
     * most of the game logic happens here.
     *
     * @param dispatch Callback to dispatch the updated [Match] to
     */
    fun rematch(
        dispatch: (Match<B, M>) -> Unit
    ): Match<B, M>
}
