package com.dravabex.game_framework.domain.usecases.game

import com.dravabex.game_framework.data.repository.core.GetRemoteConfigRepository
import com.dravabex.game_framework.data.storage.SharedPreferencesController

/**
 * A useCase that manages the number of how often the interstitial should appear.
 * For example, it allows us to define when to show an interstitial every X matches that the user plays.
 * The number is read from the remote config.
 * */
@Suppress("HardCodedStringLiteral", "SpellCheckingInspection")
internal class AdsFrequencyCappingUseCase(
    private val sharedPreferencesController: SharedPreferencesController,
    private val getRemoteConfigRepository: GetRemoteConfigRepository
) {

    private companion object {
        const val ADS_FREQUENCY_CAPPING_KEY = "ads_frequency_capping_key"
        const val ADS_FREQUENCY_CAPPING_REMOTE_CONFIG_KEY = "after_match_frequency_cap"
    }

    /**
     * Returns if it's ok to show the interstitial.
     * It gets the remote config value for showing after match interstitials and
     * the number of matches played by the user saved on SharedPreferences and compares the two values
     * to determine if it's ok to show the interstitial.
     * */
    fun shouldShowAd(): Boolean {
        // toInt() throws NumberFormatException if the remote value is empty or not a whole number.
        val valueToCap =
            getRemoteConfigRepository(ADS_FREQUENCY_CAPPING_REMOTE_CONFIG_KEY).toInt()
        // A negative cap turns after-match interstitials off entirely.
        if (valueToCap < 0) return false

        // The stored count already holds the match just played. For example, with cap 3 a count of
        // 3 or more returns true. Cap 0 or 1 returns true after every match.
        return sharedPreferencesController.getIntValue(ADS_FREQUENCY_CAPPING_KEY) >= valueToCap
    }

    /**
     * Increments the number of times that the match has been played.
     * */
    fun increment() = sharedPreferencesController.putValue(
        ADS_FREQUENCY_CAPPING_KEY,
        sharedPreferencesController.getIntValue(ADS_FREQUENCY_CAPPING_KEY) + 1
    )

    /**
     * Reset the number of match played when the interstitial has been shown.
     * */
    fun reset() = sharedPreferencesController.putValue(
        ADS_FREQUENCY_CAPPING_KEY,
        0
    )
}
