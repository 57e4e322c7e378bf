/*
 * Ad frequency capping. With the default cap of 3, the ad becomes due only after the third counted
 * match, and a reset makes it not due again. With a negative cap it is never due, however many
 * matches are counted.
 */
package com.dravabex.game_framework.domain.usecases.game

import com.dravabex.wayofthedragon.AppTestBase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.koin.java.KoinJavaComponent.getKoin

class AdsFrequencyCappingUseCaseTest : AppTestBase() {

    @Test
    fun adIsDueAtTheCapOfCountedMatchesUntilResetAndNeverForANegativeCap() {
        val capping = getKoin().get<AdsFrequencyCappingUseCase>()
        // A fresh counter of 0 is not due.
        val due = mutableListOf(capping.shouldShowAd())
        // Counts 1, 2, 3 give false, false, true.
        repeat(3) { capping.increment(); due += capping.shouldShowAd() }
        capping.reset()
        due += capping.shouldShowAd()
        // remote config default after_match_frequency_cap = 3
        assertEquals(listOf(false, false, false, true, false), due)

        // The cap is changed through the remote config defaults. The use case reads it at check
        // time.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf<String, Any>("after_match_frequency_cap" to -1))
        repeat(3) { capping.increment() }
        // After the reset, three more matches bring the count to 3, which would have been due
        // under the old cap.
        assertFalse(capping.shouldShowAd())
    }
}
