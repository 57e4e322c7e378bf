/*
 * Holds string key constants, reachable through the companion object.
 */
package com.dravabex.wayofthedragon

class Constants {
    companion object {
        const val EXTRA_KEY_EVENT_DRAGON = "event_dragon"
        const val REMOTE_CONFIG_KEY_SPECIAL_POWERS = "special_powers"
    }
}
