package unnamed

import androidx.compose.animation.AnimatedVisibility as RealAnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.tween as realTween
import androidx.compose.animation.fadeIn as realFadeIn
import androidx.compose.animation.fadeOut as realFadeOut
import androidx.compose.animation.scaleIn as realScaleIn
import androidx.compose.animation.scaleOut as realScaleOut
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.mutableStateOf as realMutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.StateFlow

// Thin names for the Compose library as FilterScreen (the decompiled collection items screen) calls it; each hands on
// to the real API (Java can't call the functions with Dp parameters, whose JVM names are mangled). An Int named
// `defaults` is the compiler's mask of parameters left at their defaults, which these calls leave as they are.

/** collectAsState, mutableStateOf, and the add-tag icon. */
object ComposeFlowUtils {
    @Composable @JvmStatic fun <T> collectAsState(flow: StateFlow<T>): State<T> = flow.collectAsState()
    @JvmStatic fun <T> mutableStateOf(value: T) = realMutableStateOf(value)
    @JvmStatic fun addTagIcon(): ImageVector = Icons.Filled.Add
}

/** Modifier.heightIn(min.dp, max.dp). */
object ModifierFactory {
    @JvmStatic fun heightIn(modifier: Modifier, min: Float, max: Float, defaults: Int) = modifier.heightIn(min.dp, max.dp)
}

/** tween, AnimatedVisibility and the remembered composable lambda. */
object ComposeExtensions {
    @JvmStatic fun tween(durationMillis: Int, defaults: Int, easing: Any?): TweenSpec<Float> = realTween(durationMillis)

    @Composable @JvmStatic
    fun AnimatedVisibility(visible: Boolean, modifier: Modifier? = null, enter: EnterTransition, exit: ExitTransition, label: String? = null,
                           content: @Composable AnimatedVisibilityScope.() -> Unit) =
        RealAnimatedVisibility(visible, modifier ?: Modifier, enter, exit, label ?: "AnimatedVisibility", content)

    /** The composable lambda wrapper around block, as the content type the callee takes. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun <F> rememberComposableLambda(key: Int, block: Any, composer: Composer): F = composableLambda(composer, key, true, block) as F
}

/** fadeIn, scaleIn, fadeOut, scaleOut. */
object AnimationSpecs {
    @JvmStatic fun fadeIn(spec: FiniteAnimationSpec<Float>, defaults: Int): EnterTransition = realFadeIn(spec)
    @JvmStatic fun scaleIn(spec: FiniteAnimationSpec<Float>, initialScale: Float): EnterTransition = realScaleIn(spec, initialScale)
    @JvmStatic fun fadeOut(spec: FiniteAnimationSpec<Float>, defaults: Int): ExitTransition = realFadeOut(spec)
    @JvmStatic fun scaleOut(spec: FiniteAnimationSpec<Float>): ExitTransition = realScaleOut(spec)
}

/** Updater.set under FilterScreen's name. */
object ComposeUpdater {
    @JvmStatic fun <N, T> set(setter: N.(T) -> Unit, composer: Composer, value: T) = Updater.set(setter, composer, value)
}

/** ImageVector.Builder, with the name, sizes, tint and auto-mirror of its constructor. */
class VectorBuilder(name: String, width: Float, height: Float, viewportWidth: Float, viewportHeight: Float, tint: Long, blendMode: Int,
                    autoMirror: Boolean, defaults: Int) {
    private val builder = ImageVector.Builder(name, width.dp, height.dp, viewportWidth, viewportHeight, autoMirror = autoMirror)

    fun build() = builder.build()

    companion object {
        /** Adds a path of these nodes filled with brush. */
        @JvmStatic fun addPath(builder: VectorBuilder, nodes: List<PathNode>, fillType: Int, brush: SolidBrush) {
            builder.builder.addPath(nodes, DefaultFillType, fill = brush.color)
        }
    }
}

/** A solid colour brush from a raw Color value. */
class SolidBrush(color: Long) {
    val color = SolidColor(Color(color.toULong()))
}

/** Black as a raw Color value. */
object ColorUtils {
    @JvmField val BLACK: Long = Color.Black.value.toLong()
}

/** The default fill type of a vector path. */
object VectorDefaults {
    @JvmField val defaultFillType: Int = 0 // PathFillType.NonZero, DefaultFillType
}
