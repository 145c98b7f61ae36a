package unnamed

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import kotlinx.coroutines.flow.MutableStateFlow

/** The order matters: MainActivity maps ordinal 0 to light, 1 to dark and 2 to the system's mode. */
enum class ThemeMode { LIGHT, DARK, SYSTEM }

enum class ThemeOption { DEFAULT }

/** The theme chosen at start, read by MainActivity and the root content. */
object ThemeHolder {
    @JvmField val themeOption = MutableStateFlow(ThemeOption.DEFAULT)
    @JvmField val themeMode = MutableStateFlow(ThemeMode.SYSTEM)
}

/** The app's two brand colours, as the raw value of a Compose [Color]. */
object ThemeColors {
    @JvmField val primary: Long = Color(0xFF3949AB).value.toLong()
    @JvmField val secondary: Long = Color(0xFF00897B).value.toLong()
}

object ResourceUtils {
    @JvmStatic
    fun color(value: Long) = Color(value.toULong())

    @JvmStatic
    fun getColor(value: Long): Int = color(value).toArgb()
}

@Composable
fun AppTheme(content: @Composable () -> Unit) {
    val mode by ThemeHolder.themeMode.collectAsState()
    val dark = when (mode) {
        ThemeMode.LIGHT -> false
        ThemeMode.DARK -> true
        ThemeMode.SYSTEM -> isSystemInDarkTheme()
    }
    val colors = if (dark) darkColorScheme(primary = ResourceUtils.color(ThemeColors.primary), onPrimary = Color.White, secondary = ResourceUtils.color(ThemeColors.secondary))
    else lightColorScheme(primary = ResourceUtils.color(ThemeColors.primary), secondary = ResourceUtils.color(ThemeColors.secondary))
    MaterialTheme(colorScheme = colors, content = content)
}
