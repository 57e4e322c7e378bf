/*
 * Derives a notification id by summing the match id's character codes; for example, "ab" gives 97
 * + 98 = 195.
 */
package com.dravabex.game_framework.data.repository.game

class CreateNotificationIdRepository :
        (String) -> Int {

    override fun invoke(matchId: String): Int {
        return matchId.map { it.toInt() }.sum()
    }
}
