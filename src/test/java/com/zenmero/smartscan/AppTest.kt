/*
 * Checks the App's notification channel setup. Two channels under other ids are created first,
 * then onCreate is called directly. The test reads back the importance of the three current
 * channels and the description of one of them, and confirms the first two ids are gone.
 */
package com.zenmero.smartscan

import android.app.NotificationChannel
import android.app.NotificationManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @Test
    fun startCreatesTheChannelsAndDeletesTheOldOnes() {
        val app = RuntimeEnvironment.getApplication() as App
        val manager = app.getSystemService(NotificationManager::class.java)!!
        // These are created before onCreate, so the assertNull checks at the end can only pass if
        // onCreate deletes channels that already exist.
        manager.createNotificationChannel(NotificationChannel("Media Index", "old", NotificationManager.IMPORTANCE_LOW))
        manager.createNotificationChannel(NotificationChannel("Background Tasks", "old", NotificationManager.IMPORTANCE_LOW))
        app.onCreate()
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("index").importance)
        assertEquals(NotificationManager.IMPORTANCE_LOW, manager.getNotificationChannel("index_service").importance)
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("concept_reminders").importance)
        assertEquals(app.getString(R.string.index_channel_description), manager.getNotificationChannel("index").description)
        assertNull(manager.getNotificationChannel("Media Index"))
        assertNull(manager.getNotificationChannel("Background Tasks"))
    }
}
