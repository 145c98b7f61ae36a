package com.zenmero.smartscan

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Not a test: the start command (`mvn -q -Prun verify [-Dshare=TEXT | -Dimage=FILE] [-DmediaType=VIDEO]`) plays the
 * host's part: it starts MainActivity as the launcher (or the share sheet) would, lets it settle and saves a PNG.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class AppLauncher {
    @Test
    fun launch() {
        val text = System.getProperty("share").orEmpty()
        val image = System.getProperty("image").orEmpty()
        val intent = when {
            image.isNotEmpty() -> Intent(Intent.ACTION_SEND).setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(File(image).absoluteFile))
            text.isNotEmpty() -> Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
            else -> Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        }
        System.getProperty("mediaType").orEmpty().takeIf { it.isNotEmpty() }?.let { intent.putExtra("media_type", it) }
        intent.component = ComponentName("com.zenmero.smartscan", MainActivity::class.java.name)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        ComposeProbe.settle()
        println("APP SCREEN: " + ComposeProbe.texts(activity).joinToString(" | "))
        val png = ComposeProbe.screenshot(activity, File(System.getProperty("png").orEmpty().ifEmpty { "target/launch.png" }))
        println("APP SCREENSHOT: ${png.absolutePath}")
    }
}
