/*
 * Starts the home activity from a launcher intent, drains its startup work and prints the labelled
 * part of its view tree. It then lays the window out at a fixed pixel size and draws it into a
 * bitmap saved as a PNG file. Koin is stopped afterwards so that a later application in the same
 * JVM can start it.
 */
package com.dravabex.wayofthedragon

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dravabex.wayofthedragon.presentation.home.HomeActivity
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command: Robolectric starts the app as Android does (the Application and the
 * launcher activity from the manifest), prints what the home screen shows and writes a screenshot
 * to target/home.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartApp {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun start() {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName("com.dravabex.wayofthedragon", HomeActivity::class.java.name)
        val activity = Robolectric.buildActivity(HomeActivity::class.java, launcher).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        println("Home screen of ${activity.title}:")
        printTree(root, "")
        // The decor view is measured and laid out at exactly the bitmap's size, so drawing fills
        // the whole image.
        root.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY)
        )
        root.layout(0, 0, 1080, 2340)
        val bitmap = Bitmap.createBitmap(1080, 2340, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory, and opening the stream throws if the
        // target directory is missing.
        val file = File("target/home.png")
        // PNG is lossless, so the quality value is ignored; use closes the stream.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }

    /**
     * Prints a view only if it has a resource id name or non-empty text. Children are indented
     * under printed views, while an unprinted view's children keep its indent. A hidden view is
     * still printed, marked as hidden, but its subtree is skipped.
     */
    private fun printTree(view: View, indent: String) {
        // Ids created at runtime have no resource entry and the lookup throws for them, so those
        // views count as unnamed.
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        val hidden = if (view.visibility != View.VISIBLE) " (hidden)" else ""
        if (id != null || text.isNotEmpty()) println("$indent${view.javaClass.simpleName}${id?.let { " #$it" } ?: ""}$text$hidden")
        if (hidden.isNotEmpty()) return
        if (view is ViewGroup) for (i in 0 until view.childCount) printTree(view.getChildAt(i), if (id != null || text.isNotEmpty()) "$indent  " else indent)
    }
}
