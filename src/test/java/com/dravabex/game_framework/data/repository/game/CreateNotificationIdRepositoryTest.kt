/*
 * The notification id is the sum of the match id's character codes. For example, "ab" gives 97 +
 * 98 = 195, and an empty id gives 0.
 */
package com.dravabex.game_framework.data.repository.game

import org.junit.Assert.assertEquals
import org.junit.Test

class CreateNotificationIdRepositoryTest {

    @Test
    fun idIsTheSumOfTheMatchIdCharacterCodes() {
        val repository = CreateNotificationIdRepository()
        assertEquals(97 + 98, repository("ab"))
        assertEquals(0, repository(""))
    }
}
