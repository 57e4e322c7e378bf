/*
 * In this test setup the remote config gives "3" for the frequency cap and "true" for special
 * powers, both as strings.
 */
package com.dravabex.game_framework.domain.usecases.core

import com.dravabex.wayofthedragon.AppTestBase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.java.KoinJavaComponent.getKoin

class GetRemoteConfigValueUseCaseTest : AppTestBase() {

    @Test
    fun givesTheRemoteConfigValueOfAKey() {
        val getValue = getKoin().get<GetRemoteConfigValueUseCase>()
        assertEquals("3" to "true", getValue("after_match_frequency_cap") to getValue("special_powers"))
    }
}
