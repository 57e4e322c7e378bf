package com.dravabex.game_framework.domain.models.game

/**
 * Abstract class for a game move that should be later extended, the logic of this is encapsulated in
 * the extended class methods, it contains one public method to parse the data into an encodable map.
 * All the data needed to perform a [Match]'s move should be derived from this class's attributes
 * and be nullable if desired; if a game has that many types of "moves" it might be needed for the
 * child classes to extend from other classes
 *
 * @see Match
 */
abstract class Move() {
    /**
     * Subclasses put their fields into this name-to-value map; values may be null, so readers must
     * allow for that.
     */
    abstract fun toEncodableObject(): MutableMap<String, Any?>
}
