/*
 * Match-screen base class that ties the match state to the interstitial ad counter. A subclass
 * calls incrementFrequencyCapping and then loadAd each time it receives a match. Both calls do
 * nothing unless the match is FINISHED. The counter lives in AdsFrequencyCappingUseCase, so the
 * count is shared across all match screens.
 */
package com.dravabex.game_framework.presentation.game

import androidx.appcompat.app.AppCompatActivity

import com.dravabex.game_framework.domain.models.game.Match
import com.dravabex.game_framework.domain.models.game.Status
import com.dravabex.game_framework.domain.usecases.game.AdsFrequencyCappingUseCase
import com.dravabex.gameframework.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

import org.koin.android.ext.android.inject

/**
 * Base of a game's match screen: counts the matches played (a move that finishes the match) and
 * shows the after-match interstitial once that count reaches the remote config cap (see
 * [AdsFrequencyCappingUseCase]).
 */
open class FrameworkMatchActivity : AppCompatActivity() {

    /**
     * The use case is resolved lazily by Koin on first use. Koin must be started before a match
     * finishes.
     */
    private val adsFrequencyCappingUseCase: AdsFrequencyCappingUseCase by inject()

    /**
     * Every call with a FINISHED match counts once. If the same finished match is passed twice, it
     * is counted twice.
     */
    protected fun incrementFrequencyCapping(match: Match<*, *>) {
        if (match.status == Status.FINISHED) adsFrequencyCappingUseCase.increment()
    }

    protected fun loadAd(match: Match<*, *>) {
        // Calling incrementFrequencyCapping before this call lets the finishing match itself count
        // toward the cap. For example, with a cap of 3, the third finished match loads the ad.
        if (match.status != Status.FINISHED || !adsFrequencyCappingUseCase.shouldShowAd()) return

        // A new ad is requested on every call that passes the check. The ad is shown as soon as it
        // arrives.
        InterstitialAd.load(
            this,
            getString(R.string.interstitial_ad_unit_id),
            AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    ad.show(this@FrameworkMatchActivity)
                    // The counter is reset only when an ad actually loads. If the load fails, the
                    // count stays at or above the cap, so the next finished match tries again.
                    adsFrequencyCappingUseCase.reset()
                }
            }
        )
    }
}
