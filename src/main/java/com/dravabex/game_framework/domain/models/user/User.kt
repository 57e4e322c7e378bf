/*
 * Mutable user record whose fields all default to an empty string.
 */
package com.dravabex.game_framework.domain.models.user

data class User(
    var gameId: String = "",
    var uid: String = "",
    var personalizedAds: String = "",
    var name: String = "",
    var picture: String? = ""
)
