/*
 * Starts MainActivity under Robolectric with a chosen intent and reads the result. It checks the
 * status-bar appearance after a saved theme mode. It also checks the Compose screen's texts and
 * selected tab after a text share whose media_type extra is not a known type.
 */
package com.zenmero.smartscan

import android.content.Intent
import androidx.core.content.edit
import androidx.core.view.WindowCompat
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import unnamed.PreferencesLoader
import unnamed.appPreferences

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class MainActivityTest {
    /**
     * Each call builds and sets up a new activity, so preferences written just before are read at
     * its start. settle then advances the paused main looper by 500 ms so the Compose screen is
     * composed before it is read.
     */
    private fun start(intent: Intent = Intent(Intent.ACTION_MAIN)): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { ComposeProbe.settle() }

    private fun lightBars(activity: MainActivity) =
        WindowCompat.getInsetsController(activity.window, activity.window.decorView).isAppearanceLightStatusBars

    @Test
    fun savedThemeDecidesTheBars() {
        val prefs = RuntimeEnvironment.getApplication().appPreferences()
        // The same preferences object is rewritten before the second start, and that activity must
        // follow LIGHT rather than keep DARK from the first.
        prefs.edit { putString(PreferencesLoader.THEME_MODE_KEY, "DARK") }
        assertFalse(lightBars(start()))
        prefs.edit { putString(PreferencesLoader.THEME_MODE_KEY, "LIGHT") }
        assertTrue(lightBars(start()))
    }

    @Test
    fun unknownMediaTypeFallsBackToImage() {
        val share = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, "sunset").putExtra("media_type", "PHOTO")
        val activity = start(share)
        assertTrue(ComposeProbe.texts(activity).contains("sunset"))
        assertTrue(ComposeProbe.selected(activity, "IMAGE"))
    }
}
