/*
 * Exposes the remote-config data source as a String-to-String function by delegating every call to
 * it.
 */
package com.dravabex.game_framework.data.repository.core

import com.dravabex.game_framework.data.datasource.core.GetRemoteConfigRemoteDataSource

class GetRemoteConfigRepository(private val getRemoteConfigRemoteDataSource: GetRemoteConfigRemoteDataSource) :
    (String) -> String by getRemoteConfigRemoteDataSource
