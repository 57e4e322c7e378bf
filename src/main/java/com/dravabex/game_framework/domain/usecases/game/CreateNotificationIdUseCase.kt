package com.dravabex.game_framework.domain.usecases.game

import com.dravabex.game_framework.data.repository.game.CreateNotificationIdRepository

/**
 * Invokes [CreateNotificationIdRepository] and returns the notification id related to
 * the [matchId] passed as a parameter.
 * */
internal class CreateNotificationIdUseCase(
    private val createNotificationIdRepository: CreateNotificationIdRepository
) : (String) -> Int {

    /**
     * Whatever Int the repository derives for matchId is returned as is; nothing is cached here.
     */
    override fun invoke(matchId: String) =
        createNotificationIdRepository(matchId)
}
