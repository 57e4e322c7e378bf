/*
 * Move kinds exchanged as strings: Gson maps each constant through its SerializedName, while
 * Move's encoder sends id, so the two strings must stay identical.
 */
package com.dravabex.wayofthedragon.domain.game.models

import com.google.gson.annotations.SerializedName

enum class MoveType(val id: String) {
    @SerializedName("rewardedAd")
    REWARDED_AD("rewardedAd"),
    @SerializedName("chooseColor")
    CHOOSE_COLOR("chooseColor"),
    @SerializedName("init_roll")
    INIT_ROLL("init_roll"),
    @SerializedName("roll")
    ROLL("roll"),
    @SerializedName("pass")
    PASS("pass"),
    @SerializedName("advance")
    ADVANCE("advance"),
    @SerializedName("advance_all")
    ADVANCE_ALL("advance_all"),
    @SerializedName("dragon")
    DRAGON("dragon")
}
