package com.dravabex.game_framework.domain.models.game

import com.google.gson.annotations.SerializedName

/**
 * Match's status enum. This helps indicate whose turn is. Statuses here may not be accurate to your
 * particular game rules, but the skeleton works and covers the generic possibilities of what can
 * happen during a match. Feel free to change the values as needed
 *
 * Types:
 *
 * [MY_TURN] -> the current player has the turn
 *
 * [THEIR_TURN] -> the current player is waiting for another player to make a move
 *
 * [BOT_TURN] -> the bot is making an automated move
 *
 * [FINISHED] -> the match is finished/over
 *
 * [REMATCHED] -> the match status when we are expecting the players to accept or deny a rematch
 *
 * This allows us to model the behavior of the game based on this status, for example, if the
 * status is "mine", the screen might send a prompt to the user and enable UI elements to mark a
 * square. Alternatively, if it is "theirs", the screen might disable the tiles so the players don't
 * click on them and instead show a spinner and a "waiting for opponent" phrase.
 * Or the status may indicate that the game is "finished" and present a table of the active players.
 */
enum class Status{
    /**
     * Gson reads and writes these lowercase strings instead of the constant names, so a constant
     * can be renamed freely, but changing a string breaks parsing of data already stored or sent;
     * Gson turns an unknown string into a null status.
     */
    @SerializedName("finished")
    FINISHED,
    @SerializedName("rematched")
    REMATCHED,
    @SerializedName("my_turn")
    MY_TURN,
    @SerializedName("their_turn")
    THEIR_TURN,
    @SerializedName("bot_turn")
    BOT_TURN
}
