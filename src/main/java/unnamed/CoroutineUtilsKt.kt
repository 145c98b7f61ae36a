package unnamed

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.Spanned
import android.view.View
import android.view.inputmethod.HandwritingGesture
import androidx.work.impl.WorkDatabase
import com.zenmero.smartscan.services.IndexService
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays
import java.util.Collections
import java.util.LinkedHashMap
import java.util.UUID

var keyboardArrowUpCache: ov1? = null
var secondaryIconCache: ov1? = null

fun bn1.currentTheme(): fb0 {
    return j(hb0.a) as fb0
}

fun getResourceNameOrId(host: hu, resId: Int): String {
    // Ids up to 0xFFFFFF have a zero package byte and can't name a resource, so they are returned
    // as numbers without a lookup.
    if (resId <= 0xFFFFFF) return resId.toString()
    return try {
        host.i.resources.getResourceName(resId)
    } catch (e: Resources.NotFoundException) {
        resId.toString()
    }
}

fun iz2.toStateFlowList(): v44 {
    return y44.V(this, xn2(13))
}

val keyboardArrowUpIcon: ov1
    get() {
        // The vector is built on first access and then reused. Path coordinates are in the 24×24
        // viewport.
        keyboardArrowUpCache?.let { return it }
        val builder = nv1("Filled.KeyboardArrowUp", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
        nv1.a(
            builder, listOf(
                zc3(7.41f, 15.41f),
                yc3(12f, 10.83f),
                gd3(4.59f, 4.58f),
                yc3(18f, 14f),
                gd3(-6f, -6f),
                gd3(-6f, 6f),
                vc3.c
            ), 0, mb4(ya0.b)
        )
        return builder.b().also { keyboardArrowUpCache = it }
    }

/**
 * Returns the Opus packet duration in microseconds. The top 5 bits of the TOC byte select the
 * configuration and the low 2 bits select the frame-count code. For example, TOC 0xFC gives config
 * 31 (CELT, mode 3) and one frame, so 2500 shl 3 = 20000 µs.
 */
fun getOpusFrameDuration(opusTocConfig: Byte, frameCountByte: Byte): Long {
    val tocUnsigned = opusTocConfig.toInt() and 0xFF
    val frameCode = opusTocConfig.toInt() and 0x03
    val frameCount = when (frameCode) {
        0 -> 1
        1, 2 -> 2
        else -> frameCountByte.toInt() and 0x3F
    }
    val config = tocUnsigned shr 3
    val mode = config and 0x03
    val durationMicros = if (config >= 16) {
        2500 shl mode // CELT-only: 2.5, 5, 10, 20 ms
    } else if (config >= 12) {
        10000 shl (config and 1) // Hybrid: 10 or 20 ms
    } else {
        // In SILK-only mode, mode 3 is 60 ms rather than 10 shl 3 = 80 ms.
        if (mode == 3) 60000 else 10000 shl mode // SILK-only: 10, 20, 40, 60 ms
    }
    return frameCount.toLong() * durationMicros
}

val bn1.currentShapes: ry4
    get() = j(ty4.a) as ry4

fun Spanned.hasSpanOfType(type: Class<*>): Boolean {
    // nextSpanTransition returns the limit when no span of that type starts or ends. Starting at
    // -1 lets a span that begins at index 0 be found.
    return nextSpanTransition(-1, length, type) != length
}

fun iw4.updateSelectionRange(range: Long, highlightType: Int) {
    val mergePolicy = nn4.MergeIfPossible
    if (ir4.d(range)) {
        // A collapsed range clears the current highlight
        val editor = this.a
        (editor.k as tm4).a().l()
        val buffer = editor.k as tm4
        buffer.o = null
        this.o(buffer)
        f51.a(editor, true, mergePolicy)
        editor.r(true)
        return
    }
    val mappedRange = this.h(range)
    val editor = this.a
    (editor.k as tm4).a().l()
    val buffer = editor.k as tm4
    // The range packs start in the high 32 bits and end in the low 32 bits. For example,
    // 0x0000000300000007 is 3..7. Both ends are clamped to the text length before use.
    val startIndex = (mappedRange shr 32).toInt()
    val endIndex = (mappedRange and 0xFFFFFFFFL).toInt()
    val text = buffer.j
    if (startIndex < endIndex) {
        val clampedStart = o51.w(startIndex, 0, text.length)
        val clampedEnd = o51.w(endIndex, 0, text.length)
        val highlight = lq4(highlightType)
        val transformedIntRange = p61.k(clampedStart, clampedEnd)
        buffer.o = hb3(highlight, ir4(transformedIntRange))
        f51.a(editor, true, mergePolicy)
        editor.r(true)
        return
    }
    // A reversed or empty mapped range is reported rather than applied.
    r6.j(xw2.h(startIndex, endIndex, "Do not set reversed or empty range: ", " > "))
}

// True when the relative luminance of the color is at most 0.5
fun isDarkColor(color: Long): Boolean {
    if (!ya0.c(color, ya0.g)) {
        val colorSpace = ya0.f(color)
        if (!ob5.u(colorSpace.b, 12884901888L)) {
            oy1.a(
                "The specified color must be encoded in an RGB color space. The supplied color space is "
                        + ob5.R(colorSpace.b)
            )
        }
        val transfer = (colorSpace as bu3).p
        val red = transfer.f(ya0.h(color).toDouble())
        val green = transfer.f(ya0.g(color).toDouble())
        var luminance = (transfer.f(ya0.e(color).toDouble()) * 0.0722 + (green * 0.7152 + red * 0.2126)).toFloat()
        if (luminance < 0.0f) {
            luminance = 0.0f
        }
        // Luminance is clamped to 0..1 before the 0.5 threshold.
        if ((if (luminance > 1.0f) 1.0f else luminance) <= 0.5) {
            return true
        }
    }
    return false
}

val gj1.isFocusedNode: Boolean
    get() {
        return p?.w?.I() == true && p?.w?.H() == true
    }

fun createDerivedState(calculation: hm1, transform: tl1): rw3 {
    val policy = wf2(calculation)
    return rw3(policy, transform, 1)
}

fun multiplyColorAlpha(fraction: Float, color: Long): Long {
    // NaN or a fraction of 1 or more leaves the color unchanged. Otherwise alpha is scaled, for
    // example 0.8 × 0.5 = 0.4.
    if (fraction.isNaN() || fraction >= 1.0f) {
        return color
    }
    return ya0.b(ya0.d(color) * fraction, color)
}

fun emitTextLayoutRange(
    selectionInTextLayoutCoordinates: Long,
    transform: kh,
    convert: Boolean,
    sink: et2
) {
    val converted = if (convert) o51.c(selectionInTextLayoutCoordinates, transform) else selectionInTextLayoutCoordinates
    // The low 32 bits are the range end. The selection is collapsed to a cursor there.
    val end = (0xFFFFFFFFL and converted).toInt()
    val commands = arrayOf<a61>(p54(end, end), by0(ir4.e(converted), 0))
    sink.b(pp1(commands))
}

fun isUnsafeHttpMethod(httpMethod: String): Boolean {
    // The comparison is case-sensitive, so "get" counts as unsafe.
    return "GET" != httpMethod && "HEAD" != httpMethod
}

/**
 * Maps the 4-bit FLAC block-size code to a sample count, or -1 for code 0 and other unused codes.
 * Codes 2-5 give 576, 1152, 2304 and 4608. Codes 8-15 give 256 up to 32768, for example code 12
 * gives 4096. For codes 6 and 7 the size is read from data and stored as size minus one.
 */
fun getFlacBlockSize(blockSizeBits: Int, data: gc3): Int {
    return when (blockSizeBits) {
        1 -> 192
        2, 3, 4, 5 -> 576 shl (blockSizeBits - 2)
        6 -> data.z() + 1
        7 -> data.G() + 1
        8, 9, 10, 11, 12, 13, 14, 15 -> 256 shl (blockSizeBits - 8)
        else -> -1
    }
}

/**
 * Clears every listed index, then deletes the shared cluster file and restarts indexing for the
 * same media types. An unsupported type stops at that pair, leaving files of earlier pairs deleted
 * but the cluster file, the repository call and the restart skipped.
 */
suspend fun resetIndexes(context: Context, pairs: ArrayList<hb3>, repository: n60) {
    // clear each in-memory index and delete its stored file
    for (pair in pairs) {
        when ((pair.i as kq2).ordinal) {
            0 -> {
                val index = pair.j as pd1
                index.h.clear()
                index.i.clear()
                File(context.filesDir, "image_index_quant.bin").delete()
            }
            1 -> {
                val index = pair.j as pd1
                index.h.clear()
                index.i.clear()
                File(context.filesDir, "video_index_quant.bin").delete()
            }
            else -> {
                qm0.a()
                return
            }
        }
    }

    File(context.filesDir, "cluster_index_quant.bin").delete()

    ob5.F(repository.e.a.a, false, true, o2(19))

    val applicationContext = context.applicationContext
    applicationContext.restartIndexService(pairs.map { it.i as kq2 }, uw1.LOCAL)
}

/**
 * Any running IndexService is stopped first, so the new start delivers a fresh media-type list and
 * job. The service reads both from the two string extras by name.
 */
fun Context.restartIndexService(mediaTypes: List<kq2>, job: uw1) {
    val appContext = applicationContext
    if (e61.L(appContext)) {
        applicationContext.stopService(Intent(applicationContext, IndexService::class.java))
    }
    val serviceContext = applicationContext
    val intent = Intent(serviceContext.applicationContext, IndexService::class.java)
    val names = mediaTypes.map { it.name }
    serviceContext.applicationContext.startForegroundService(
        intent.putStringArrayListExtra("extra_media_types", ArrayList(names))
            .putExtra("extra_index_job", job.name)
    )
}

fun clampToInt(value: Long): Int {
    return when {
        value > 2147483647L -> Int.MAX_VALUE
        value < -2147483648L -> Int.MIN_VALUE
        else -> value.toInt()
    }
}

fun throwIfFailure(other: Any?) {
    if (other is mt3) throw other.i
}

fun Collection<out Number>.toIntArray(): IntArray {
    // This fast path copies only the j until k slice of the backing array, not the whole array.
    if (this is w12) {
        val list = this
        return Arrays.copyOfRange(list.i, list.j, list.k)
    }
    val array = this.toTypedArray()
    val result = IntArray(array.size)
    for (i in result.indices) {
        result[i] = array[i].toInt()
    }
    return result
}

// Parses an optionally negative decimal number; null when invalid or outside the Int range
fun String.toIntOrNull(): Int? {
    val d = parseLongOrNull(this) ?: return null
    // Truncating to Int and widening back only round-trips in range. "2147483648" wraps on toInt,
    // so it returns null.
    return if (d == d.toInt().toLong()) d.toInt() else null
}

/**
 * Accepts an optional '-' followed by at least one digit. It rejects an empty string, a lone "-",
 * any non-ASCII or non-digit character, and values outside the Long range.
 */
private fun parseLongOrNull(s: String): Long? {
    if (s.isEmpty()) return null

    val start = if (s[0] == '-') 1 else 0
    if (start == s.length) return null

    var index = start
    val firstChar = s[index++]
    val first = if (firstChar < '\u0080') oi2.a[firstChar.code].toInt() else -1
    if (first < 0 || first >= 10) return null

    // accumulate negatively so that Long.MIN_VALUE can be represented
    var result = -first.toLong()
    while (index < s.length) {
        val c = s[index++]
        val digit = if (c < '\u0080') oi2.a[c.code].toInt() else -1
        // The check before multiplying keeps result * 10 from wrapping past Long.MIN_VALUE.
        if (digit < 0 || digit >= 10 || result < Long.MIN_VALUE / 10) return null
        result *= 10
        // This keeps result - digit from wrapping. For example, "-9223372036854775808" ends
        // exactly at Long.MIN_VALUE and is accepted.
        if (result < Long.MIN_VALUE + digit) return null
        result -= digit
    }

    if (start != 0) return result
    // The same digits without a sign cannot be negated, so "9223372036854775808" returns null.
    if (result == Long.MIN_VALUE) return null
    return -result
}

fun Int.toSpanValue(): Long {
    if (this <= 0) {
        sy1.a("The span value should be higher than 0")
    }
    return toLong()
}

fun SegmentedControl(
    state: uc2,
    arrangement: sc2,
    modifier: du2,
    contentPadding: i93,
    flingBehavior: ff1,
    userScrollEnabled: Boolean,
    overscrollEffect: bb,
    spacing: Float,
    content: tl1,
    composer: bn1,
    changed: Int,
    changed1: Int
) {
    composer.c0(-1904835166)
    var dirty = if ((changed and 6) == 0) (if (composer.f(state)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.d(0)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (if ((changed and 0x200) == 0) composer.f(arrangement) else composer.h(arrangement)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.f(modifier)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composer.f(contentPadding)) 16384 else 8192)
    }
    if ((changed and 0x30000) == 0) {
        dirty = dirty or (if (composer.g(false)) 131072 else 65536)
    }
    if ((changed and 0x180000) == 0) {
        dirty = dirty or (if (composer.f(flingBehavior)) 1048576 else 524288)
    }
    if ((changed and 0xc00000) == 0) {
        dirty = dirty or (if (composer.g(userScrollEnabled)) 8388608 else 4194304)
    }
    if ((changed and 0x6000000) == 0) {
        dirty = dirty or (if (composer.f(overscrollEffect)) 67108864 else 33554432)
    }
    val dirtyAll =
        if ((changed and 0x30000000) == 0) dirty or (if (composer.c(0.0f)) 536870912 else 268435456) else dirty
    var dirty1 = if ((changed1 and 6) == 0) changed1 or (if (composer.c(spacing)) 4 else 2) else changed1
    if ((changed1 and 0x30) == 0) {
        dirty1 = dirty1 or (if (composer.h(content)) 32 else 16)
    }
    // Each parameter has a 3-bit field starting at bit 1. The body is skipped only when every
    // tracked parameter reports unchanged and bit 0 is clear.
    if (composer.S(dirtyAll and 1, (dirtyAll and 0x12492493) != 306783378 || (dirty1 and 0x13) != 18)) {
        composer.X()
        if ((changed and 1) != 0 && !composer.B()) {
            composer.V()
        }
        composer.q()
        val stateBits = dirtyAll and 0xe
        val providerBits = (dirty1 and 0x70) or stateBits
        val latestContent = u61.R(content, composer)
        val providerInvalid =
            (((providerBits and 0xe) xor 6) > 4 && composer.f(state)) || (providerBits and 6) == 4
        var providerCache = composer.P()
        val empty = nf0.a
        // The item provider is rebuilt only when state changes. Content changes reach it through
        // latestContent instead.
        if (providerInvalid || providerCache == empty) {
            val policy = yn3.D
            val contentState = u61.q(ji0(latestContent, 19), policy)
            val intervalState = u61.q(ae(contentState, state, 28), policy)
            providerCache = e92(0, 2, wd4::class.java, intervalState, "value", "getValue()Ljava/lang/Object;")
            composer.k0(providerCache)
        }
        val itemProvider = providerCache as p42
        var scopeCache = composer.P()
        if (scopeCache == empty) {
            scopeCache = z13.D(composer)
            composer.k0(scopeCache)
        }
        val coroutineScope = scopeCache as go0
        val graphicsContext = composer.j(mg0.g) as go1
        val shifted6 = dirtyAll shr 6
        val shifted12 = dirtyAll shr 12
        val policyBits = (shifted6 and 0x380) or stateBits or (shifted6 and 0x1c00) or ((dirtyAll shl 9) and 0xe000) or
                (shifted12 and 0x70000) or ((dirty1 shl 18) and 0x380000) or ((dirtyAll shl 18) and 0xe000000)
        val stateOrProviderChanged =
            ((((policyBits and 0xe) xor 6) > 4 && composer.f(state)) || (policyBits and 6) == 4) or
                    composer.f(itemProvider)
        val policyInvalid =
            ((((policyBits and 0x380) xor 0x180) > 256 && composer.f(contentPadding)) || (policyBits and 0x180) == 256) or
                    stateOrProviderChanged or
                    ((((policyBits and 0x1c00) xor 0xc00) > 2048 && composer.g(false)) || (policyBits and 0xc00) == 2048) or
                    ((((policyBits and 0xe000) xor 0x6000) > 16384 && composer.d(0)) || (policyBits and 0x6000) == 16384) or
                    ((((policyBits and 0x70000) xor 0x30000) > 131072 && composer.c(0.0f)) || (policyBits and 0x30000) == 131072) or
                    ((((policyBits and 0x380000) xor 0x180000) > 1048576 && composer.c(spacing)) || (policyBits and 0x180000) == 1048576) or
                    ((((policyBits and 0xe000000) xor 0x6000000) > 67108864 && composer.f(arrangement)) || (policyBits and 0x6000000) == 67108864) or
                    composer.f(graphicsContext)
        var policyCache = composer.P()
        // The measure policy is rebuilt when any of its inputs changes, including the graphics
        // context.
        if (policyInvalid || policyCache == empty) {
            val measurePolicy = nc2(state, arrangement, itemProvider, contentPadding, coroutineScope, graphicsContext)
            composer.k0(measurePolicy)
            policyCache = measurePolicy
        }
        val measurePolicy = policyCache as oa2
        val semanticsBits = (shifted12 and 0x70) or stateBits
        val stateInvalid =
            (((semanticsBits and 0xe) xor 6) > 4 && composer.f(state)) || (semanticsBits and 6) == 4
        val semanticsInvalid =
            ((((semanticsBits and 0x70) xor 0x30) > 32 && composer.g(false)) || (semanticsBits and 0x30) == 32) or
                    stateInvalid
        var semanticsCache = composer.P()
        if (semanticsInvalid || semanticsCache == empty) {
            semanticsCache = rc2(state)
            composer.k0(semanticsCache)
        }
        val semanticsState = semanticsCache as rc2
        val orientation = x73.Vertical
        val scrollModifier: du2
        if (userScrollEnabled) {
            composer.b0(-1834596342)
            val handlerInvalid = !(((stateBits xor 6) <= 4 || !composer.f(state)) && (dirtyAll and 6) != 4)
            var handlerCache = composer.P()
            if (handlerInvalid || handlerCache == empty) {
                handlerCache = cc2(state)
                composer.k0(handlerCache)
            }
            scrollModifier = ru3.x(handlerCache as cc2, state.k, orientation)
            composer.p(false)
        } else {
            composer.b0(-1834291488)
            composer.p(false)
            scrollModifier = au2.i
        }
        n61.b(
            itemProvider,
            c95.K(
                c95.F(modifier.P(state.i).P(state.j), itemProvider, semanticsState, orientation, userScrollEnabled)
                    .P(scrollModifier).P(state.t.i as du2),
                state, orientation, overscrollEffect, userScrollEnabled, flingBehavior, state.r
            ),
            state.m, measurePolicy, composer, 0
        )
    } else {
        composer.V()
    }
    val scope = composer.t()
    if (scope != null) {
        // The restart lambda re-invokes this function with the original arguments and flags.
        scope.d = hc2(
            state, arrangement, modifier, contentPadding, flingBehavior, userScrollEnabled,
            overscrollEffect, spacing, content, changed, changed1
        )
    }
}

fun ComposeHostView(
    onDismissRequest: rl1,
    offset: Long,
    properties: jt2,
    positionProvider: wf,
    content: sd0,
    composer: bn1,
    changed: Int
) {
    composer.c0(766784632)
    var dirty = if ((changed and 6) == 0) (if (composer.h(onDismissRequest)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.e(offset)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.f(properties)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (if ((changed and 0x1000) == 0) composer.f(positionProvider) else composer.h(positionProvider)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composer.h(content)) 16384 else 8192)
    }
    if (composer.S(dirty and 1, (dirty and 0x2493) != 9362)) {
        val view = composer.j(ba.f) as View
        val density = composer.j(mg0.h) as hy0
        val layoutDirection = composer.j(mg0.n) as l72
        val parentComposition = gl2.x(composer)
        val latestContent = u61.R(content, composer)
        val inputs = arrayOf<Any?>()
        var idFactory = composer.P()
        val empty = nf0.a
        if (idFactory == empty) {
            idFactory = jx1(29)
            composer.k0(idFactory)
        }
        val hostId = u31.F(inputs, idFactory as rl1, composer, 48) as UUID
        var scopeCache = composer.P()
        if (scopeCache == empty) {
            scopeCache = z13.D(composer)
            composer.k0(scopeCache)
        }
        val coroutineScope = scopeCache as go0
        val layoutInvalid = composer.f(view) or composer.f(density)
        var layoutCache = composer.P()
        // The host layout and its ComposeView are rebuilt only when the view or density changes.
        // Content updates flow through latestContent.
        if (layoutInvalid || layoutCache == empty) {
            val hostLayout = vs2(
                onDismissRequest, properties, offset, view, layoutDirection, density, hostId,
                positionProvider, coroutineScope
            )
            layoutCache = hostLayout
            // Hosted content follows the latest content lambda
            val hostedContent = sd0(-1051373467, tq0(latestContent, 1), true)
            val composeView = hostLayout.q
            composeView.setParentCompositionContext(parentComposition)
            composeView.r.value = hostedContent
            composeView.s = true
            composeView.d()
            composer.k0(layoutCache)
        }
        val hostLayout = layoutCache as vs2
        val disposeInvalid = composer.h(hostLayout)
        var disposeCache = composer.P()
        if (disposeInvalid || disposeCache == empty) {
            disposeCache = et2(1, hostLayout)
            composer.k0(disposeCache)
        }
        z13.e(hostLayout, disposeCache as tl1, composer)
        // Dismiss callback, properties, offset or layout-direction changes re-apply settings to
        // the existing host without rebuilding it.
        val updateInvalid = composer.h(hostLayout) or ((dirty and 0xe) == 4) or ((dirty and 0x380) == 256) or
                ((dirty and 0x70) == 32) or composer.d(layoutDirection.ordinal)
        var updateCache = composer.P()
        if (updateInvalid || updateCache == empty) {
            updateCache = kt2(hostLayout, onDismissRequest, properties, offset, layoutDirection)
            composer.k0(updateCache)
        }
        z13.n(updateCache as rl1, composer)
    } else {
        composer.V()
    }
    val scope = composer.t()
    if (scope != null) {
        scope.d = xq0(onDismissRequest, offset, properties, positionProvider, content, changed)
    }
}

fun BackHandler(
    enabled: Boolean, onBack: hm1, composer: bn1, changed: Int
) {
    composer.c0(-642000585)
    var dirty = if ((changed and 6) == 0) (if (composer.g(enabled)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.h(onBack)) 32 else 16)
    }
    if (composer.S(dirty and 1, (dirty and 0x13) != 18)) {
        var eventDispatcherOwner: Any? = jh2.a(composer)
        if (eventDispatcherOwner == null) {
            composer.b0(1512740606)
            eventDispatcherOwner = kh2.a(composer)
        } else {
            composer.b0(1512737723)
        }
        composer.p(false)
        // At least one dispatcher owner must be provided, or composition reports an error here.
        if (eventDispatcherOwner == null) {
            r6.n("No NavigationEventDispatcherOwner was provided via LocalNavigationEventDispatcherOwner and no OnBackPressedDispatcherOwner was provided via LocalOnBackPressedDispatcherOwner. Please provide one of the two.")
            return
        }
        val ownerChanged = composer.f(eventDispatcherOwner)
        var inputCache = composer.P()
        val empty = nf0.a
        if (ownerChanged || inputCache == empty) {
            val navigationOwner = eventDispatcherOwner as? n03
            val navigationDispatcher = navigationOwner?.a()
            val backPressedOwner = eventDispatcherOwner as? z43
            val backPressedDispatcher = backPressedOwner?.b()
            inputCache = wo(navigationDispatcher, backPressedDispatcher)
            composer.k0(inputCache)
        }
        val input = inputCache as wo
        var scopeCache = composer.P()
        if (scopeCache == empty) {
            scopeCache = z13.D(composer)
            composer.k0(scopeCache)
        }
        val coroutineScope = scopeCache as go0
        val compositeKey = composer.T
        val handlerInvalid = composer.f(input) or composer.e(compositeKey)
        var handlerCache = composer.P()
        // The callback is recreated when the dispatcher input or the composite key changes. That
        // ties each callback to one call site.
        if (handlerInvalid || handlerCache == empty) {
            handlerCache = xe0(coroutineScope, pj3(compositeKey, eventDispatcherOwner))
            composer.k0(handlerCache)
        }
        val backCallback = handlerCache as xe0
        composer.b0(-348514256)
        // Update the onBack reference if it changes
        val onBackInvalid = composer.h(backCallback) or composer.h(onBack)
        var onBackCache = composer.P()
        if (onBackInvalid || onBackCache == empty) {
            onBackCache = gt2(backCallback, onBack, 4)
            composer.k0(onBackCache)
        }
        z13.n(onBackCache as rl1, composer)
        // Keep the callback's enabled state in sync with composition
        val enabledInvalid = composer.h(backCallback) or ((dirty and 0xe) == 4)
        var enabledCache = composer.P()
        if (enabledInvalid || enabledCache == empty) {
            enabledCache = yo(backCallback, enabled, 4)
            composer.k0(enabledCache)
        }
        p61.b(enabled, backCallback, null, enabledCache as tl1, composer, dirty and 0xe)
        val registerInvalid = composer.h(input) or composer.h(backCallback)
        var registerCache = composer.P()
        if (registerInvalid || registerCache == empty) {
            registerCache = px1(input, backCallback, 21)
            composer.k0(registerCache)
        }
        z13.f(input, backCallback, registerCache as tl1, composer)
        composer.p(false)
    } else {
        composer.V()
    }
    val scope = composer.t()
    if (scope != null) {
        scope.d = qj3(enabled, onBack, changed)
    }
}

fun AnimatedSurface(
    selected: Boolean,
    onClick: rl1?,
    modifier: du2,
    enabled: Boolean,
    colors: pn3,
    composer: bn1,
    changed: Int,
    defaults: Int
) {
    composer.c0(408580840)
    val dirty = (if ((changed and 6) == 0) changed or (if (composer.g(selected)) 4 else 2) else changed) or 0xd80
    val colorsBits: Int
    var currentColors: pn3
    if ((defaults and 0x10) == 0) {
        currentColors = colors
        colorsBits = if (composer.f(colors)) 16384 else 8192
    } else {
        currentColors = colors
        colorsBits = 8192
    }
    val dirtyAll = dirty or colorsBits or 0x30000
    var currentEnabled = enabled
    val currentModifier: du2
    if (composer.S(dirtyAll and 1, (0x12493 and dirtyAll) != 74898)) {
        composer.X()
        var baseModifier = au2.i
        if ((changed and 1) != 0 && !composer.B()) {
            composer.V()
            currentModifier = modifier
        } else {
            if ((defaults and 0x10) != 0) {
                // Default colors are cached on the color scheme
                val colorScheme = composer.j(hb0.a) as fb0
                // Default colors are built once per color scheme. The disabled variants use 38%
                // alpha.
                var cached = colorScheme.g0
                if (cached == null) {
                    cached = pn3(
                        hb0.d(colorScheme, v10.y),
                        hb0.d(colorScheme, v10.A),
                        ya0.b(0.38f, hb0.d(colorScheme, v10.v)),
                        ya0.b(0.38f, hb0.d(colorScheme, v10.w))
                    )
                    colorScheme.g0 = cached
                }
                currentColors = cached
            }
            currentEnabled = true
            currentModifier = baseModifier
        }
        composer.q()
        val elevation = yf.a(if (selected) 6.0f else 0.0f, d61.b0(tu2.FastSpatial, composer), composer)
        val targetColor = if (currentEnabled && selected) currentColors.a
        else if (currentEnabled && !selected) currentColors.b
        else if (!currentEnabled && selected) currentColors.c
        else currentColors.d
        val animatedColor: wd4
        if (currentEnabled) {
            composer.b0(1194696477)
            // Colors animate only while enabled. Disabled colors switch at once.
            animatedColor = r84.a(targetColor, d61.b0(tu2.DefaultEffects, composer), composer, 12)
            composer.p(false)
        } else {
            composer.b0(1194874138)
            animatedColor = u61.R(ya0(targetColor), composer)
            composer.p(false)
        }
        val clickModifier = if (onClick != null) {
            hm.m0(baseModifier, selected, null, ju3.a(false, v10.z / 2.0f, 4), currentEnabled, mu3(3), onClick)
        } else {
            baseModifier
        }
        if (onClick != null) {
            baseModifier = ns2.i
        }
        val surfaceModifier = c94.h(hm.d0(c94.r(currentModifier.P(baseModifier).P(clickModifier), 2), 2.0f), v10.x)
        val drawInvalid = composer.f(animatedColor) or composer.f(elevation)
        var drawCache = composer.P()
        if (drawInvalid || drawCache == nf0.a) {
            drawCache = a3(animatedColor, elevation, 1)
            composer.k0(drawCache)
        }
        ru3.d(surfaceModifier, drawCache as tl1, composer, 0)
    } else {
        composer.V()
        currentModifier = modifier
    }
    val scope = composer.t()
    if (scope != null) {
        scope.d = qn3(selected, onClick, currentModifier, currentEnabled, currentColors, changed, defaults)
    }
}

fun findNearestFocusable(
    focusedNode: c82,
    focusDirection: Boolean,
): c44 {
    val head = focusedNode.N.g as cu2
    var found: cu2? = null
    if ((head.l and 8) != 0) {
        var node: cu2? = head
        search@ while (node != null) {
            if ((node.k and 8) != 0) {
                var current: cu2? = node
                var stack: tx2<cu2>? = null
                while (current != null) {
                    if (current is a44) {
                        found = current
                        break@search
                    }
                    // Delegating nodes: follow a single matching delegate, stack the rest
                    if ((current.k and 8) != 0 && current is tx0) {
                        var child = current.x
                        var count = 0
                        while (child != null) {
                            if ((child.k and 8) != 0) {
                                count++
                                if (count == 1) {
                                    current = child
                                } else {
                                    if (stack == null) {
                                        stack = tx2(0, arrayOfNulls<cu2>(16))
                                    }
                                    if (current != null) {
                                        stack.b(current)
                                        current = null
                                    }
                                    stack.b(child)
                                }
                            }
                            child = child.n
                        }
                        if (count == 1) {
                            continue
                        }
                    }
                    current = z13.p(stack)
                }
            }
            if ((node.l and 8) == 0) {
                break
            }
            node = node.n
        }
    }
    // A node matching bit 8 must exist, or this cast throws.
    val target = found as a44 as cu2
    val focusTarget = focusedNode.w()

    return c44(target.i, focusDirection, focusedNode, focusTarget ?: x34())
}

fun createDefault(): gh4 {
    return gh4(null)
}

fun asIntList(vararg values: Int): List<*> {
    if (values.isEmpty()) {
        // Every empty call shares one immutable list.
        return Collections.EMPTY_LIST
    }
    return w12(0, values.size, values)
}

/**
 * The pre-skip is a little-endian 16-bit sample count at bytes 10-11, counted at 48 kHz. For
 * example, 312 samples give 312 × 1e9 / 48000 = 6,500,000 ns. The header must be at least 12 bytes
 * long, or indexing throws.
 */
fun buildOpusInitializationData(header: ByteArray): ArrayList<ByteArray> {
    // Pre-skip samples (bytes 10-11) at 48 kHz, converted to nanoseconds
    val preSkipNanos =
        (((header[11].toInt() and 0xff) shl 8) or (header[10].toInt() and 0xff)).toLong() * 1000000000L / 48000L
    val data = ArrayList<ByteArray>(3)
    data.add(header)
    // Both longs are written in native byte order, so readers must decode them the same way.
    data.add(ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong(preSkipNanos).array())
    data.add(ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong(80000000L).array())
    return data
}

/**
 * Checks one candidate FLAC frame header and returns false on any mismatch with the stream info,
 * so a false start code inside audio data is rejected. The CRC is computed from the byte at the
 * entry position up to, but not including, the checksum byte.
 */
fun checkFlacFrameHeader(data: gc3, streamInfo: ze1, frameStartMarker: Int, sampleNumberHolder: we1): Boolean {
    var position = data.b
    val header = data.B()
    val marker = header ushr 16
    if (marker == frameStartMarker.toLong()) {
        // The lowest bit of the start marker selects variable block size. Without it, the coded
        // number is a frame index rather than a sample number.
        val variableBlockSize = (marker and 1L) == 1L
        val blockSizeKey = ((header shr 12) and 0xfL).toInt()
        val sampleRateKey = ((header shr 8) and 0xfL).toInt()
        val channelAssignment = ((header shr 4) and 0xfL).toInt()
        val bitsPerSampleKey = ((header shr 1) and 7L).toInt()
        val reservedBit = (header and 1L) == 1L
        // Channel codes 0-7 mean code + 1 channels. Codes 8-10 are stereo decorrelation modes and
        // need exactly 2 channels. Codes 11-15 are reserved and never match.
        val channelsMatch = if (channelAssignment <= 7) {
            channelAssignment == streamInfo.g - 1
        } else {
            channelAssignment <= 10 && streamInfo.g == 2
        }
        // A bits-per-sample key of 0 means "take it from the stream info", so it always passes. A
        // set reserved bit rejects the frame.
        if (channelsMatch && (bitsPerSampleKey == 0 || bitsPerSampleKey == streamInfo.i) && !reservedBit) {
            var sampleNumber: Long
            try {
                sampleNumber = data.H()
            } catch (e: NumberFormatException) {
                return false
            }
            if (!variableBlockSize) {
                // With fixed block size the coded value is a frame index, so it is scaled by
                // streamInfo.b. For example, frame 10 × 4096 gives sample 40960.
                sampleNumber *= streamInfo.b.toLong()
            }
            val totalSamples = streamInfo.j
            // A total of 0 means the stream length is unknown, so any sample number is accepted.
            if (totalSamples == 0L || sampleNumber <= totalSamples) {
                sampleNumberHolder.a = sampleNumber
                val blockSize = getFlacBlockSize(blockSizeKey, data)
                val total = streamInfo.j
                // Only the last frame may be shorter than streamInfo.a. When the total is unknown,
                // every frame is treated as possibly last.
                val isLastFrame = !(total != 0L && sampleNumber + blockSize < total)
                if (blockSize != -1 && (isLastFrame || blockSize >= streamInfo.a) && blockSize <= streamInfo.b) {
                    val sampleRate = streamInfo.e
                    // Key 0 means "use the stream info rate". Keys 1-11 are table codes compared
                    // with streamInfo.f. Key 12 is kHz (×1000), 13 is Hz, 14 is tens of Hz (×10),
                    // and 15 is invalid.
                    if (sampleRateKey != 0) {
                        if (sampleRateKey <= 11) {
                            if (sampleRateKey != streamInfo.f) {
                                return false
                            }
                        } else if (sampleRateKey == 12) {
                            if (data.z() * 1000 != sampleRate) {
                                return false
                            }
                        } else {
                            if (sampleRateKey > 14) {
                                return false
                            }
                            val value = data.G()
                            if ((if (sampleRateKey == 14) value * 10 else value) != sampleRate) {
                                return false
                            }
                        }
                    }
                    val crc = data.z()
                    val end = data.b
                    val bytes = data.a
                    // The CRC byte itself has already been read, so it is excluded from the
                    // checksum range.
                    val crcEnd = end - 1
                    var computedCrc = 0
                    while (position < crcEnd) {
                        computedCrc = k15.i[computedCrc xor (bytes[position].toInt() and 0xff)]
                        position++
                    }
                    if (crc == computedCrc) {
                        if (data.a() != 0) {
                            val subframeHeader = data.j()
                            // The first bit of a subframe header must be zero padding.
                            if ((subframeHeader and 0x80) != 0) {
                                return false
                            }
                            val subframeType = (subframeHeader and 0x7e) shr 1
                            // Subframe types 2-7 and 13-31 are reserved. Rejecting them here keeps
                            // a lucky CRC match from being accepted as a frame.
                            if (subframeType in 2..7 || subframeType in 13..31) {
                                v10.C(
                                    "FlacFrameReader",
                                    "Ignoring frame where first subframe has a reserved type: $subframeType"
                                )
                                return false
                            }
                        }
                        return true
                    }
                }
            }
        }
    }
    return false
}

fun checkContentUriTriggerWorkerLimits(database: WorkDatabase, configuration: kk0, continuation: q85) {
    val pending = z13.Q(arrayOf(continuation))
    var contentUriWorkers = 0
    while (!pending.isEmpty()) {
        val works = (fa0.q0(pending) as q85).d
        contentUriWorkers += works.count { !((it as i95).b.j.i as Collection<*>).isEmpty() }
    }
    if (contentUriWorkers != 0) {
        val alreadyEnqueued = (ob5.E(database.w().a, true, false, x75(6)) as Number).toInt()
        val limit = configuration.j
        if (alreadyEnqueued + contentUriWorkers > limit) {
            r6.j(
                o73.l(
                    xw2.p(
                        "Too many workers with contentUriTriggers are enqueued:\ncontentUriTrigger workers limit: ",
                        limit, ";\nalready enqueued count: ", alreadyEnqueued, ";\ncurrent enqueue operation count: "
                    ), contentUriWorkers,
                    ".\nTo address this issue you can: \n1. enqueue less workers or batch some of workers with content uri triggers together;\n2. increase limit via Configuration.Builder.setContentUriTriggerWorkersLimit;\nPlease beware that workers with content uri triggers immediately occupy slots in JobScheduler so no updates to content uris are missed."
                )
            )
            return
        }
    }
}

fun checkedCast(value: Long): Int {
    val result = value.toInt()
    h41.q(result.toLong() == value, "Out of range: %s", value)
    return result
}

fun computeScrollExtent(
    state: nq3,
    orientation: x61,
    startChild: View?,
    endChild: View?,
    layoutManager: eq3,
    smoothScrollbarEnabled: Boolean
): Int {
    // All three scrollbar values are 0 with no children, an empty state or a missing edge view.
    // Without smooth scrolling they are measured in item counts instead of pixels.
    if (layoutManager.u() != 0 && state.b() != 0 && startChild != null && endChild != null) {
        if (!smoothScrollbarEnabled) {
            return Math.abs(eq3.G(startChild) - eq3.G(endChild)) + 1
        }
        val extent = orientation.d(endChild) - orientation.g(startChild)
        return Math.min(orientation.n(), extent)
    }
    return 0
}

fun computeScrollOffset(
    state: nq3,
    orientation: x61,
    startChild: View?,
    endChild: View?,
    layoutManager: eq3,
    smoothScrollbarEnabled: Boolean,
    reverseLayout: Boolean
): Int {
    if (layoutManager.u() != 0 && state.b() != 0 && startChild != null && endChild != null) {
        val minPosition = Math.min(eq3.G(startChild), eq3.G(endChild))
        val maxPosition = Math.max(eq3.G(startChild), eq3.G(endChild))
        val itemsBefore = if (reverseLayout) {
            Math.max(0, state.b() - maxPosition - 1)
        } else {
            Math.max(0, minPosition)
        }
        if (!smoothScrollbarEnabled) {
            return itemsBefore
        }
        val laidOutArea = Math.abs(orientation.d(endChild) - orientation.g(startChild))
        val itemRange = Math.abs(eq3.G(startChild) - eq3.G(endChild)) + 1
        val avgSizePerRow = laidOutArea.toFloat() / itemRange
        // The offset is items before × average item size, plus how far the first child starts
        // before the start edge. For example, 10 items before, with 300 px over 3 items, gives
        // 1000 plus that overhang.
        return Math.round(itemsBefore * avgSizePerRow + (orientation.m() - orientation.g(startChild)))
    }
    return 0
}

fun computeScrollRange(
    state: nq3,
    orientation: x61,
    startChild: View?,
    endChild: View?,
    layoutManager: eq3,
    smoothScrollbarEnabled: Boolean
): Int {
    if (layoutManager.u() != 0 && state.b() != 0 && startChild != null && endChild != null) {
        if (!smoothScrollbarEnabled) {
            return state.b()
        }
        val laidOutArea = orientation.d(endChild) - orientation.g(startChild)
        val laidOutRange = Math.abs(eq3.G(startChild) - eq3.G(endChild)) + 1
        // This scales the laid-out pixels per item to the full item count. For example, 300 px
        // over 3 items with 50 items gives 5000.
        return (laidOutArea.toFloat() / laidOutRange * state.b()).toInt()
    }
    return 0
}

// Converts a value in the given unit to milliseconds, saturating at Long.MAX_VALUE / 2
fun toMillisSaturated(value: Long, unit: w41): Long {
    // The multipliers are the millisecond counts of one unit, a second, a minute, an hour and a
    // day. Any other unit is reported and yields 0.
    val multiplier = when (unit.ordinal) {
        2 -> 1L
        3 -> 1000L
        4 -> 60000L
        5 -> 3600000L
        6 -> 86400000L
        else -> {
            t41.n(unit, "Wrong unit for millisMultiplier: ")
            return 0L
        }
    }
    if (value == 0L) {
        return 0L
    }
    if (value == 1L) {
        if (multiplier <= 4611686018427387903L) {
            return multiplier
        }
    } else if (multiplier == 1L) {
        if (value <= 4611686018427387903L) {
            return value
        }
    } else {
        // The sum of the operands' bit lengths bounds the product's bit length. Below 63 bits the
        // product is below 2^62 and so is at most the cap. At exactly 63 bits it still fits in a
        // Long but must be compared with the cap. For example, 3 × 60000 gives 180000.
        val bits = 128 - java.lang.Long.numberOfLeadingZeros(value) - java.lang.Long.numberOfLeadingZeros(multiplier)
        if (bits < 63) {
            return value * multiplier
        }
        if (bits <= 63) {
            val product = value * multiplier
            if (product <= 4611686018427387903L) {
                return product
            }
        }
    }
    // The cap is Long.MAX_VALUE / 2. A negative value with a multiplier above 1 reaches here,
    // because numberOfLeadingZeros of a negative is 0.
    return 4611686018427387903L
}

fun createFailure(exception: Throwable): mt3 {
    return mt3(exception)
}

fun objectsEqual(first: Any?, second: Any?): Boolean {
    return first === second || first != null && first.equals(second)
}

// Escapes bytes as a C-style string literal body
fun escapeBytes(input: ty): String {
    val builder = StringBuilder(input.size())
    for (i in 0 until input.size()) {
        val value = input.a(i).toInt()
        when (value) {
            34 -> builder.append("\\\"")
            39 -> builder.append("\\'")
            92 -> builder.append("\\\\")
            7 -> builder.append("\\a")
            8 -> builder.append("\\b")
            9 -> builder.append("\\t")
            10 -> builder.append("\\n")
            11 -> builder.append("\\v")
            12 -> builder.append("\\f")
            13 -> builder.append("\\r")
            else -> {
                if (value >= 32 && value <= 126) {
                    builder.append(value.toChar())
                } else {
                    builder.append('\\')
                    builder.append((((value ushr 6) and 3) + 48).toChar())
                    builder.append((((value ushr 3) and 7) + 48).toChar())
                    builder.append(((value and 7) + 48).toChar())
                }
            }
        }
    }
    return builder.toString()
}

fun makeHandwritingGesture(
    state: iw4,
    gesture: HandwritingGesture,
): Int {
    val editor = state.a
    (editor.k as tm4).a().l()
    val buffer = editor.k as tm4
    buffer.o = null
    state.o(buffer)
    f51.a(editor, true, nn4.MergeIfPossible)
    editor.r(true)
    // 3 and 5 match the InputConnection handwriting-gesture results FAILED and FALLBACK. The
    // highlight is cleared in either case.
    val fallbackText = gesture.fallbackText ?: return 3
    iw4.k(state, fallbackText, false, 12)
    return 5
}

fun sendHandwritingFallback(gesture: HandwritingGesture, sink: et2): Int {
    val fallbackText = gesture.fallbackText ?: return 3
    sink.b(gc0(1, fallbackText))
    return 5
}

fun gj1.getActiveFocusNode(): gj1? {
    val focusedNode = ((z13.Z(this) as m9).focusOwner as si1).f()
    return if (focusedNode?.v == true) {
        focusedNode
    } else {
        null
    }
}

fun gj1.getFocusRect(): sp3 {
    if (v) {
        val coordinator = p
        if (coordinator != null) {
            val nearestCoordinator = d61.D(coordinator)
            if (nearestCoordinator.Q()) {
                return e1(nearestCoordinator)
            }
        }
    }
    return sp3.e
}

/**
 * Builds a big-endian int, so 0x12 0x34 0x56 0x78 gives 0x12345678. b1 needs no mask because shl
 * 24 pushes its sign extension out of the Int.
 */
fun intFromBytes(b1: Byte, b2: Byte, b3: Byte, b4: Byte): Int {
    return (b1.toInt() shl 24) or ((b2.toInt() and 0xff) shl 16) or ((b3.toInt() and 0xff) shl 8) or (b4.toInt() and 0xff)
}

fun gj1.findFirstFocusedChild(): gj1? {
    val attached = i.v
    if (attached) {
        if (!attached) {
            py1.b("visitChildren called on an unattached node")
        }
        val elements = tx2(0, arrayOfNulls<cu2>(16))
        val self = i
        val firstChild = self.n
        if (firstChild == null) {
            z13.o(elements, self)
        } else {
            elements.b(firstChild)
        }
        while (true) {
            var size = elements.k
            if (size == 0) {
                return null
            }
            size--
            var node: cu2? = elements.l(size)
            // If node.l lacks bit 0x400, the node's children are pushed instead and its chain is
            // not scanned.
            if ((node!!.l and 0x400) == 0) {
                z13.o(elements, node)
                continue
            }
            while (node != null) {
                if ((node.k and 0x400) != 0) {
                    var pending: tx2<cu2>? = null
                    while (node != null) {
                        if (node is gj1) {
                            if (node.i.v) {
                                // Active, active-parent and captured targets qualify; inactive ones are skipped
                                val ordinal = node.g1().ordinal
                                if (ordinal == 0 || ordinal == 1 || ordinal == 2) {
                                    return node
                                }
                                // Ordinal 3 is skipped so the search continues. Any other ordinal
                                // is reported and ends the search with null.
                                if (ordinal != 3) {
                                    qm0.a()
                                    return null
                                }
                            }
                        } else if ((node.k and 0x400) != 0 && node is tx0) {
                            var delegate = node.x
                            var count = 0
                            while (delegate != null) {
                                if ((delegate.k and 0x400) != 0) {
                                    count++
                                    if (count == 1) {
                                        node = delegate
                                    } else {
                                        if (pending == null) {
                                            pending = tx2(0, arrayOfNulls<cu2>(16))
                                        }
                                        if (node != null) {
                                            pending.b(node)
                                            node = null
                                        }
                                        pending.b(delegate)
                                    }
                                }
                                delegate = delegate.n
                            }
                            if (count == 1) {
                                continue
                            }
                        }
                        node = z13.p(pending)
                    }
                    break
                }
                node = node.n
            }
        }
    }
    return null
}

// Halves both floats packed into a long
fun halvePackedFloats(packed: Long): Long {
    val first = Float.fromBits((packed shr 32).toInt()) / 2.0f
    val second = Float.fromBits((packed and 0xffffffffL).toInt()) / 2.0f
    val firstBits = first.toRawBits().toLong()
    // The mask keeps a negative second float's sign-extended bits from overwriting the first half.
    return (second.toRawBits().toLong() and 0xffffffffL) or (firstBits shl 32)
}
