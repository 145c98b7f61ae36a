/*
 * Opens the app's private SharedPreferences file and reads the theme settings from it. load
 * matches each stored string against the enum constant names and falls back to DEFAULT or SYSTEM
 * when the key is absent or names no constant.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences

/** The name of the app's one SharedPreferences file. */
const val PREFERENCES_NAME = "smartscan_preferences"

fun Context.appPreferences(): SharedPreferences = getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

/** Opens the app's SharedPreferences (MainActivity's lazy `preferences`). */
class PreferencesInitializer(private val kind: Int, private val context: Context) : () -> SharedPreferences {
    override fun invoke(): SharedPreferences = context.appPreferences()
}

class AppSettings(@JvmField val themeOption: ThemeOption, @JvmField val themeMode: ThemeMode)

object PreferencesLoader {
    const val THEME_MODE_KEY = "THEME_MODE"
    const val THEME_OPTION_KEY = "THEME_OPTION"

    /**
     * Matching is exact and case-sensitive, so a renamed constant makes its stored value fall back
     * to the default.
     */
    @JvmStatic
    fun load(prefs: SharedPreferences): AppSettings = AppSettings(
        enumValues<ThemeOption>().firstOrNull { it.name == prefs.getString(THEME_OPTION_KEY, null) } ?: ThemeOption.DEFAULT,
        enumValues<ThemeMode>().firstOrNull { it.name == prefs.getString(THEME_MODE_KEY, null) } ?: ThemeMode.SYSTEM,
    )
}
