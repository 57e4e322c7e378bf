/*
 * Resolves the Page<String> that Koin holds under the name OpenWebPage, navigates it with a URL,
 * and checks that the application started a VIEW intent for that URL.
 */
package com.dravabex.game_framework.presentation.navegation

import android.content.Intent
import com.dravabex.game_framework.domain.navigation.Page
import com.dravabex.wayofthedragon.AppTestBase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent.getKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class OpenWebPageTest : AppTestBase() {

    @Test
    fun theOpenWebPagePageOpensABrowserForItsUrl() {
        getKoin().get<Page<String>>(named("OpenWebPage")).navigate("https://dravabex.com/help")
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://dravabex.com/help", opened.action to opened.dataString)
        // The mask keeps only NEW_TASK, which a start from a non-activity context needs; other
        // flags may also be set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, opened.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
