/*
 * Shared constants: request codes, an intent action, intent extra keys, a deep-link format, Koin
 * qualifier names and page names.
 */
package com.dravabex.game_framework

class Constants {
    companion object {
        const val RC_LOG_IN = 10000
        const val RC_LOG_IN_AND_JOIN_MATCH = 20000
        const val INTENT_ACTION_MATCH_UPDATED = "matchUpdated"
        /**
         * Four placeholders filled in order: scheme, host, path appended to the host with no
         * separator, then the match id as the query value.
         */
        const val JOIN_MATCH_DEEPLINK_FORMAT = "%s://%s%s?matchId=%s"
        const val EXTRA_STATUS_KEY = "status"
        const val EXTRA_MATCH_ID_KEY = "matchId"
        const val EXTRA_SHOULD_SHOW_NOTIFICATION_KEY = "shouldShowNotification"
        /**
         * These names are passed to Koin's named() to select qualified bindings, such as the
         * deserializers and the local game.
         */
        const val DESERIALIZER_BOARD_DESERIALIZER_CLASS = "BoardDeserializer"
        const val DESERIALIZER_MOVE_DESERIALIZER_CLASS = "MoveDeserializer"
        const val LOCAL_GAME_CLASS = "LocalGame"
        const val GET_HISTORY_CLASS = "GetHistoryDataSource"
        const val PAGE_MATCH = "MatchPage"
        const val PAGE_OPEN_WEB = "OpenWebPage"
    }
}
