/*
 * Registers this game's implementations with Koin under string qualifiers. Shared framework code
 * that asks for the named Page, JSON deserializers, LocalGame or "advanced" extra-parameter view
 * receives these versions. The view is rebuilt on each request, while the others are single
 * instances.
 */
package com.dravabex.wayofthedragon.di

import com.dravabex.game_framework.domain.models.game.LocalGame
import com.dravabex.game_framework.domain.navigation.Page
import com.dravabex.game_framework.presentation.home.ExtraParamView
import com.dravabex.wayofthedragon.data.datasource.BoardDeserializer
import com.dravabex.wayofthedragon.data.datasource.MoveDeserializer
import com.dravabex.wayofthedragon.domain.game.local.WayOfTheDragonLocalGame
import com.dravabex.wayofthedragon.domain.game.models.Board
import com.dravabex.wayofthedragon.domain.game.models.Move
import com.dravabex.wayofthedragon.presentation.game.AdvancedCreateMatchExtraParamView
import com.dravabex.wayofthedragon.presentation.game.navigation.MatchPage
import com.google.gson.JsonDeserializer
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module

val wotdModule = module {
    single<Page<String>>(named("MatchPage")) { MatchPage(androidContext()) }
    single<JsonDeserializer<Board>>(named("BoardDeserializer")) { BoardDeserializer() }
    // This is bound to the framework's Move type, not the game's Move imported above, so lookups
    // for the framework type find this deserializer.
    single<JsonDeserializer<com.dravabex.game_framework.domain.models.game.Move>>(named("MoveDeserializer")) { MoveDeserializer() }
    single<LocalGame<Board, Move>>(named("LocalGame")) { WayOfTheDragonLocalGame(androidContext()) }
    factory<ExtraParamView>(named("advanced")) { AdvancedCreateMatchExtraParamView(androidContext()) }
}
