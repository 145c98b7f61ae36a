package com.zenmero.smartscan.index

import android.app.Application
import android.graphics.Bitmap
import android.os.Environment
import host.StubMediaStore
import java.io.File
import org.robolectric.Robolectric
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl

/** Writes a PNG of one colour into shared storage at [path] (e.g. "DCIM/red.png"). */
fun putImage(path: String, colour: Int): File {
    val bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(colour) }
    return File(Environment.getExternalStorageDirectory(), path).apply {
        parentFile!!.mkdirs()
        outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

fun registerMediaStore() {
    Robolectric.setupContentProvider(StubMediaStore::class.java, "media")
}

/** A WorkManager of this test's app, with the app's configuration (the one of an earlier test is dropped). */
fun initWorkManager(app: Application) {
    WorkManagerImpl.setDelegate(WorkManagerImpl(app, (app as Configuration.Provider).workManagerConfiguration))
}
