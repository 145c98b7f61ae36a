package com.zenmero.smartscan

import android.content.ComponentName
import android.content.ContentUris
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import host.StubMediaStore
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

/**
 * Not a test: the start command (`mvn -q -Prun verify [-Dmedia=FOLDER] [-Dshare=TEXT | -Dimage=FILE]
 * [-DmediaType=VIDEO] [-Dclick=LABEL]`) plays the host's part: it starts MainActivity as the launcher (or the share sheet)
 * would, lets it settle, clicks the control labelled LABEL if given (e.g. Collections) and saves a PNG. With -Dmedia, FOLDER is the device's shared storage, whose images and videos the stand-in
 * MediaStore serves; an image shared from there goes as its content:// Uri.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class AppLauncher {
    @Test
    fun launch() {
        val text = System.getProperty("share").orEmpty()
        val image = System.getProperty("image").orEmpty()
        val media = System.getProperty("media").orEmpty()
        if (media.isNotEmpty()) {
            ShadowEnvironment.setExternalStorageDirectory(File(media).canonicalFile.toPath())
            Robolectric.setupContentProvider(StubMediaStore::class.java, "media")
        }
        val intent = when {
            image.isNotEmpty() -> Intent(Intent.ACTION_SEND).setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, mediaUri(File(image), media) ?: Uri.fromFile(File(image).absoluteFile))
            text.isNotEmpty() -> Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
            else -> Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        }
        System.getProperty("mediaType").orEmpty().takeIf { it.isNotEmpty() }?.let { intent.putExtra("media_type", it) }
        intent.component = ComponentName("com.zenmero.smartscan", MainActivity::class.java.name)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        ComposeProbe.settle()
        System.getProperty("click").orEmpty().takeIf { it.isNotEmpty() }?.let { ComposeProbe.click(activity, it) }
        println("APP SCREEN: " + ComposeProbe.texts(activity).joinToString(" | "))
        val png = ComposeProbe.screenshot(activity, File(System.getProperty("png").orEmpty().ifEmpty { "target/launch.png" }))
        println("APP SCREENSHOT: ${png.absolutePath}")
    }

    /** The stand-in MediaStore's content:// Uri of an image in the -Dmedia folder, null for one outside or no folder. */
    private fun mediaUri(file: File, media: String): Uri? {
        if (media.isEmpty()) return null
        val images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val id = RuntimeEnvironment.getApplication().contentResolver.query(
            images, arrayOf(MediaStore.MediaColumns._ID), "${MediaStore.MediaColumns.DATA} = ?", arrayOf(file.canonicalPath), null
        )?.use { if (it.moveToFirst()) it.getLong(0) else null }
        return id?.let { ContentUris.withAppendedId(images, it) }
    }
}
