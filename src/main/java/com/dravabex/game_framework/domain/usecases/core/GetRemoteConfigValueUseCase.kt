package com.dravabex.game_framework.domain.usecases.core

import com.dravabex.game_framework.data.repository.core.GetRemoteConfigRepository

/**
 * Invokes [GetRemoteConfigRepository] and returns a String value related to the
 * [key] passed as a parameter of the function.
 * */
class GetRemoteConfigValueUseCase(
    private val getRemoteConfigRepository: GetRemoteConfigRepository
) : (String) -> String {

    /**
     * No defaulting or parsing here; the repository's string comes back unchanged.
     */
    override fun invoke(key: String) = getRemoteConfigRepository(key)
}
