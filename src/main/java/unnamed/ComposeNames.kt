package unnamed

import androidx.compose.foundation.Indication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MenuDefaults
import androidx.compose.material3.MenuItemColors
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda as realComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

// Thin names for the Compose library as the first-commit Java (ListItemsContent, SuggestionItem, FilterScreen) calls it. Each hands
// on to the real API; they exist because Java can't call functions with Dp/Color parameters (their JVM names are
// mangled) nor read Kotlin objects' properties under these names. Colours travel as Color's raw Long value.

/** Modifier.height(height.dp). */
object HeightModifier {
    @JvmStatic fun of(modifier: Modifier, height: Float): Modifier = modifier.height(height.dp)
}

/** Modifier.background(color). */
object BackgroundModifier {
    @JvmStatic fun of(modifier: Modifier, color: Long): Modifier = modifier.background(Color(color.toULong()))
}

/** Modifier.padding(all.dp), Modifier.padding(start = start.dp) and Modifier.padding(start, top, end, bottom). */
object PaddingModifier {
    @JvmStatic fun all(modifier: Modifier, all: Float) = modifier.padding(all.dp)
    @JvmStatic fun start(modifier: Modifier, start: Float): Modifier = modifier.padding(start = start.dp)
    @JvmStatic fun edges(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, defaults: Int) =
        modifier.padding(start.dp, top.dp, end.dp, bottom.dp)
}

/** Modifier.clickable(onClick), and Modifier.clickable(interactionSource, indication, onClick) with enabled and onClickLabel among the defaults. */
object ClickableModifier {
    @JvmStatic fun of(modifier: Modifier, onClick: () -> Unit): Modifier = modifier.clickable(onClick = onClick)
    @JvmStatic fun of(modifier: Modifier, interactionSource: MutableInteractionSource?, indication: Indication?, enabled: Boolean,
                      onClickLabel: String?, onClick: () -> Unit, defaults: Int) = modifier.clickable(interactionSource, indication, onClick = onClick)
}

/** Text(text, modifier, color, overflow = Ellipsis, maxLines, style): text cut with an ellipsis. */
object EllipsizedText {
    @Composable @JvmStatic
    fun render(text: String, modifier: Modifier, color: Long, maxLines: Int, style: TextStyle) =
        Text(text, modifier, Color(color.toULong()), overflow = TextOverflow.Ellipsis, maxLines = maxLines, style = style)
}

/** Icon(imageVector, contentDescription, modifier, tint). */
object IconView {
    @Composable @JvmStatic
    fun render(imageVector: ImageVector, contentDescription: String?, modifier: Modifier? = null, tint: Long) =
        Icon(imageVector, contentDescription, modifier ?: Modifier, Color(tint.toULong()))
}

/** DropdownMenuItem(text, onClick, modifier, leadingIcon, trailingIcon, enabled, colors). */
object MenuItems {
    @Composable @JvmStatic
    fun menuItem(
        onClick: () -> Unit,
        modifier: Modifier? = null,
        enabled: Boolean = true,
        leadingIcon: (@Composable () -> Unit)? = null,
        trailingIcon: (@Composable () -> Unit)? = null,
        colors: MenuItemColors? = null,
        text: @Composable () -> Unit,
    ) = DropdownMenuItem(text, onClick, modifier ?: Modifier, leadingIcon, trailingIcon, enabled, colors ?: MenuDefaults.itemColors())
}

/** The composable lambda wrapper the compiler puts around a lambda passed as composable content. */
object CommonUtils {
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun composableLambda(key: Int, block: Any, composer: Composer) =
        realComposableLambda(composer, key, true, block) as (Composer, Int) -> Unit
}

/** Composer.Empty, the value of an empty remember slot. */
object ComposerSentinels {
    @JvmField val EMPTY: Any? = Composer.Empty
}

/** Arrangement.spacedBy(space.dp). */
object SpacedArrangement {
    @JvmStatic fun of(space: Float): Arrangement.HorizontalOrVertical = Arrangement.spacedBy(space.dp)
}

/** SpanStyle(color = color): a span in one colour. */
object TextSpans {
    @JvmStatic fun colored(color: Long) = SpanStyle(color = Color(color.toULong()))
}

/** String.startsWith(prefix, ignoreCase). */
object StringUtils {
    @JvmStatic fun startsWith(text: String, prefix: String, ignoreCase: Boolean) = text.startsWith(prefix, ignoreCase)
}

/** The ColorScheme colours the Java reads, as raw Long values. */
object SchemeColors {
    @JvmStatic fun primary(scheme: ColorScheme) = scheme.primary.value.toLong()
    @JvmStatic fun onSurface(scheme: ColorScheme) = scheme.onSurface.value.toLong()
    @JvmStatic fun onSurfaceVariant(scheme: ColorScheme) = scheme.onSurfaceVariant.value.toLong()
    @JvmStatic fun surfaceContainerHighest(scheme: ColorScheme) = scheme.surfaceContainerHighest.value.toLong()
}

/** Updater.set: applies value to the node being built through setter (one of NodeSetters) when it is new or changed. */
object Updater {
    @JvmStatic fun <N, T> set(setter: N.(T) -> Unit, composer: Composer, value: T) =
        androidx.compose.runtime.Updater<N>(composer).set(value, setter)
}
