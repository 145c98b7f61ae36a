package com.zenmero.smartscan

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import coil3.ImageLoader
import coil3.SingletonImageLoader
import kotlinx.coroutines.Dispatchers
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.io.File
import java.time.Duration

/** What ui-test-junit4 would do, by hand: read and click through the Compose semantics tree. */
object ComposeProbe {
    /**
     * Robolectric's Choreographer, unpaused, runs a frame as soon as one is asked for, so the looper never idles while
     * something asks for a frame on every frame, as a Compose popup (a DropdownMenu) does while it is shown; paused,
     * it runs one frame as the clock moves on, and settle moves it 100 ms at a time.
     */
    fun settle() {
        ShadowChoreographer.setPaused(true)
        repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
    }

    /**
     * Robolectric's native ImageDecoder aborts the JVM when two threads decode at once ("JNIEnv in the wrong thread"),
     * so the host has the app's image loader (otherwise as the app builds it) decode one image at a time.
     */
    fun decodeOneAtATime(context: Context) =
        SingletonImageLoader.setUnsafe(ImageLoader.Builder(context).decoderCoroutineContext(Dispatchers.IO.limitedParallelism(1)).build())

    fun root(activity: Activity): ViewRootForTest {
        fun find(v: View): ViewRootForTest? = v as? ViewRootForTest
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // The window on top is read: a dialog's or a popup's (each its own window, added after the activity's).
        val windows = (shadowOf(activity.windowManager) as ShadowWindowManagerImpl).views
        return checkNotNull(windows.asReversed().firstNotNullOfOrNull(::find)) { "no Compose view on screen" }
    }

    private fun SemanticsNode.walk(): Sequence<SemanticsNode> = sequence { yield(this@walk); children.forEach { yieldAll(it.walk()) } }
    private fun SemanticsNode.ownTexts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text)

    private fun nodes(activity: Activity) = root(activity).semanticsOwner.rootSemanticsNode.walk()

    fun texts(activity: Activity): List<String> = nodes(activity).flatMap { it.ownTexts() }.toList()

    private fun labelled(activity: Activity, label: String) = nodes(activity).first { label in it.ownTexts() }

    fun selected(activity: Activity, label: String): Boolean =
        labelled(activity, label).config.getOrNull(SemanticsProperties.Selected) == true

    fun enabled(activity: Activity, label: String): Boolean = SemanticsProperties.Disabled !in labelled(activity, label).config

    fun click(activity: Activity, label: String) {
        val node = nodes(activity).first { SemanticsActions.OnClick in it.config && label in it.ownTexts() }
        checkNotNull(node.config[SemanticsActions.OnClick].action).invoke()
        settle()
    }

    /** The content descriptions on screen. */
    fun described(activity: Activity): List<String> = nodes(activity).flatMap { it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }.toList()

    private fun describedNode(activity: Activity, description: String) =
        nodes(activity).first { description in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }

    fun clickDescribed(activity: Activity, description: String) {
        checkNotNull(describedNode(activity, description).config[SemanticsActions.OnClick].action).invoke()
        settle()
    }

    fun longClickDescribed(activity: Activity, description: String) {
        checkNotNull(describedNode(activity, description).config[SemanticsActions.OnLongClick].action).invoke()
        settle()
    }

    /** Replaces the text of the (first) text field on screen. */
    fun type(activity: Activity, text: String) {
        checkNotNull(nodes(activity).first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action)
            .invoke(androidx.compose.ui.text.AnnotatedString(text))
        settle()
    }

    /** Lays the window out by drawing it (it is not laid out by itself here); a lazy grid composes its items then. */
    fun draw(activity: Activity) = root(activity).view.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))

    fun screenshot(activity: Activity, file: File): File {
        val v = activity.window.decorView
        val bmp = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        v.draw(Canvas(bmp))
        file.parentFile?.mkdirs()
        file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
