/*
 * Small view helpers used across the screens. Most of them set one flag: visibility, enabled state
 * or text. The others wrap layout inflation, a Glide circular image load, and a walk through
 * context wrappers to find the host activity.
 */
package com.dravabex.game_framework.presentation.extensions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide

/**
 * Inflates [layoutId] with this view group as parent; with [attachToRoot] the result is this group.
 */
fun ViewGroup.inflateView(layoutId: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layoutId, this, attachToRoot)

/**
 * Makes the view visible. It does not touch the parent's visibility, so a view inside a gone
 * parent stays unseen.
 */
fun View.show() {
    visibility = View.VISIBLE
}

/**
 * Invisible: the view keeps its space, unlike [gone].
 */
fun View.hide() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

/**
 * Only VISIBLE counts, so both INVISIBLE and GONE give false.
 */
fun View.isViewVisible(): Boolean = visibility == View.VISIBLE

/**
 * This sets the flag on this view only. Its children keep their own enabled state.
 */
fun View.enable() {
    isEnabled = true
}

fun View.disable() {
    isEnabled = false
}

fun TextView.clear() {
    // The text becomes empty, not null.
    text = ""
}

/**
 * Loads a picture URL or a drawable id cropped to a circle.
 */
fun ImageView.loadCircularImage(urlOrResId: Any) {
    // Glide ties the request to the application context, not to the activity, so the load is not
    // cancelled when the view's activity stops. The value passed to load can be a URL string or an
    // Int resource id.
    Glide.with(context.applicationContext)
        .load(urlOrResId)
        .circleCrop()
        .into(this)
}

/**
 * The activity this context is or wraps (views inside dialogs or themes get a ContextWrapper),
 * or null when there is none, e.g. the application context.
 */
fun Context.scanForActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext?.scanForActivity()
    else -> null
}
