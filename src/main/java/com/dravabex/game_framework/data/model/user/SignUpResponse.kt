/*
 * Wraps the user that SignInRemoteDataSource parses from sign-in replies.
 */
package com.dravabex.game_framework.data.model.user

import com.dravabex.game_framework.domain.models.user.User

data class SignUpResponse(
    val user: User
)
