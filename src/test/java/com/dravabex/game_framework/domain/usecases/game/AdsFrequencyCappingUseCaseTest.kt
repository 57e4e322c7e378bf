package com.dravabex.game_framework.domain.usecases.game

import com.dravabex.wayofthedragon.AppTestBase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.java.KoinJavaComponent.getKoin

class AdsFrequencyCappingUseCaseTest : AppTestBase() {

    @Test
    fun adIsDueFromCapMinusOneCountedMatchesUntilReset() {
        val capping = getKoin().get<AdsFrequencyCappingUseCase>()
        val due = mutableListOf(capping.shouldShowAd())
        repeat(3) { capping.increment(); due += capping.shouldShowAd() }
        capping.reset()
        due += capping.shouldShowAd()
        // remote config default after_match_frequency_cap = 3
        assertEquals(listOf(false, false, true, true, false), due)
    }
}
