/*
 * Gathers unrelated top-level helpers that share no state except the top-level nullable vars, of
 * which only photoLibraryIconCache is read and written here. They cover menu-entry filtering with
 * separator cleanup, zlib-format compress and decompress and little-endian byte I/O, two SQLite
 * queries, text range editing, and schema maps built from a descriptor. They also cover
 * composer-driven UI functions and precondition checks. Each UI function builds a dirty mask from
 * its changed flags, lets composer.S decide between running the body and composer.V, and then
 * stores a restart lambda in the scope's d field.
 */
package unnamed

import android.app.Notification
import android.content.Context
import android.os.Build
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.KeyEvent
import com.zenmero.smartscan.R
import java.io.ByteArrayOutputStream
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.util.Collections
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.zip.DataFormatException
import java.util.zip.Deflater
import java.util.zip.DeflaterOutputStream
import java.util.zip.Inflater
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.pow
import kotlin.math.sqrt

var primaryIcon: ov1? = null

var sharedBadge: lb? = null

var sharedCounter: p8? = null

var sharedStore: r00? = null

/**
 * Null until PhotoLibrary first runs; after that it holds the icon that every later read returns.
 */
var photoLibraryIconCache: ov1? = null

var fallbackIcon: ov1? = null

/**
 * Runs yr4.q over sx with a visitor that fills rl with entries and filters. It then copies the
 * entries, keeping only those every filter accepts and tidying separators (em4.b). Example: [A,
 * sep, X, sep, B] with X rejected gives [A, sep, B]. prevContent only moves on kept entries, so
 * the separator after X meets the kept separator before it and collapses.
 */
fun collectMenuComponents(sx: sx0): tl4 {
    val rl = rl4()
    // A callable reference to rl4's addFilter, handed to the walk together with the visitor.
    val addFilter = l(
        1, rl, rl4::class.java,
        "addFilter", "addFilter\$foundation(Lkotlin/jvm/functions/Function1;)V", 0, 0, 11
    )
    val visitor = et2(19, rl)
    yr4.q(sx, vl4.a, et2(visitor, addFilter, 20))
    val safeContent = bx2()
    val element = rl.a
    val objectList = element.a
    val n = element.b
    val separator = em4.b
    var firstContent = true
    var prevContent: sl4? = null
    emptyBlock@ for (idx in 0 until n) {
        val currentContent = objectList[idx] as sl4
        // Leading separators are dropped, also those after items the filters dropped.
        if (firstContent && currentContent === separator) continue@emptyBlock
        // Consecutive separators collapse into one.
        if (currentContent === separator && prevContent === separator) continue@emptyBlock
        if (currentContent !== separator) {
            val itemsList = rl.b
            val itemsElement = itemsList.a
            val itemsCount = itemsList.b
            for (index in 0 until itemsCount) {
                val filter = itemsElement[index] as tl1
                // Every filter must return true; one false skips the entry without touching
                // firstContent or prevContent.
                if (!(filter.b(currentContent) as Boolean)) continue@emptyBlock
            }
        }
        safeContent.a(currentContent)
        firstContent = false
        prevContent = currentContent
    }
    // Consecutive separators were already merged, so at most one trailing separator is left to
    // remove.
    val lastContent = if (!safeContent.h()) safeContent.a[safeContent.b - 1] else null
    if ((lastContent as sl4?) === separator) {
        safeContent.k(safeContent.b - 1)
    }
    // The zw2 wrapper is created once and kept in safeContent.c, so later reads of safeContent
    // reuse it.
    var cachedItemsList = safeContent.c
    if (cachedItemsList == null) {
        cachedItemsList = zw2(0, safeContent)
        safeContent.c = cachedItemsList
    }
    return tl4(cachedItemsList)
}

@Throws(IOException::class)
fun deflate(input: ByteArray): ByteArray {
    val deflater = Deflater(Deflater.BEST_SPEED)
    val output = ByteArrayOutputStream()
    try {
        DeflaterOutputStream(output, deflater).use { it.write(input) }
    } finally {
        deflater.end()
    }
    return output.toByteArray()
}

/**
 * Two-level reuse. previous is kept when constraints and fontFamilyResolver are the same instances
 * and the resolved direction and density.b() match. Otherwise the process-wide ks2.h gets the same
 * test. Only when both miss is a new ks2 built, and it replaces ks2.h.
 */
fun obtainLayoutCache(
    previous: ks2?,
    constraints: l72,
    layoutDirection: rr4,
    density: hy0,
    fontFamilyResolver: oj1,
): ks2 {
    if (previous != null &&
        constraints === previous.a &&
        b71.J(layoutDirection, constraints) == previous.b &&
        density.b() == previous.c.i &&
        fontFamilyResolver === previous.d
    ) {
        return previous
    }

    val cached = ks2.h
    if (cached != null &&
        constraints === cached.a &&
        b71.J(layoutDirection, constraints) == cached.b &&
        density.b() == cached.c.i &&
        fontFamilyResolver === cached.d
    ) {
        return cached
    }

    val resolvedDirection = b71.J(layoutDirection, constraints)
    val scale = density.b()
    val fontScale = density.q()
    return ks2(
        constraints,
        resolvedDirection,
        jy0(scale, fontScale),
        fontFamilyResolver,
    ).also { ks2.h = it }
}

/**
 * Returns the color behind a theme attribute. A resource reference (resourceId not 0) is resolved
 * through context.getColor, a literal value is returned as the raw data, and a failed lookup gives
 * 0.
 */
fun resolveThemeColor(context: Context, attr: Int): Int {
    val typedValue = v31.z(context.theme, attr)
    return typedValue?.let {
        if (it.resourceId != 0) context.getColor(it.resourceId) else it.data
    } ?: 0
}

/**
 * Returns -1 when SQLite's changes() reports no rows touched by the last statement. Otherwise it
 * returns last_insert_rowid(). p12.m runs once per path: with the caught throwable before it is
 * rethrown, or with null after success.
 */
fun lastInsertRowId(lv: lv3): Long {
    if (changedRowCount(lv) == 0) return -1L
    val nv = lv.T("SELECT last_insert_rowid()")
    val rowId = try {
        nv.L()
        nv.getLong(0)
    } catch (th: Throwable) {
        try {
            throw th
        } finally {
            p12.m(nv, th)
        }
    }
    p12.m(nv, null)
    return rowId
}

/**
 * Packs modifier keys as bits: Alt 1, Ctrl 2, Meta 4, Shift 8. For example, Ctrl+Shift gives 10.
 */
fun metaStateFlags(keyEvent: KeyEvent): Int {
    var flags = if (keyEvent.isAltPressed) 1 else 0
    if (keyEvent.isCtrlPressed) flags = flags or 2
    if (keyEvent.isMetaPressed) flags = flags or 4
    if (keyEvent.isShiftPressed) flags = flags or 8
    return flags
}

fun lookupOrNull(x: x34, key: k44): Any? {
    return x.i.g(key)
}

/**
 * Builds the 24x24 filled vector on first read, as three subpaths each closed by vp.g() and
 * painted with mb4(ya0.b). The result is cached so later reads skip the construction.
 */
val PhotoLibrary: ov1
    get() {
        val cached = photoLibraryIconCache
        if (cached != null) return cached

        val nv = nv1("Filled.PhotoLibrary", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
        val fill = mb4(ya0.b)
        val vp = vp1(1)
        vp.o(22.0f, 16.0f)
        vp.m(22.0f, 4.0f)
        vp.i(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
        vp.m(8.0f, 2.0f)
        vp.i(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
        vp.t(12.0f)
        vp.i(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
        vp.l(12.0f)
        vp.i(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
        vp.g()
        vp.o(11.0f, 12.0f)
        vp.n(2.03f, 2.71f)
        vp.m(16.0f, 11.0f)
        vp.n(4.0f, 5.0f)
        vp.m(8.0f, 16.0f)
        vp.n(3.0f, -4.0f)
        vp.g()
        vp.o(2.0f, 6.0f)
        vp.t(14.0f)
        vp.i(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
        vp.l(14.0f)
        vp.t(-2.0f)
        vp.m(4.0f, 20.0f)
        vp.m(4.0f, 6.0f)
        vp.m(2.0f, 6.0f)
        vp.g()
        nv1.a(nv, vp.a, 0, fill)
        val icon = nv.b()

        photoLibraryIconCache = icon
        return icon
    }

/**
 * SQLite's changes() counts rows changed by the most recent INSERT, UPDATE or DELETE on this
 * connection; the Long result is narrowed to Int.
 */
fun changedRowCount(lv: lv3): Int {
    val nv = lv.T("SELECT changes()")
    val count = try {
        nv.L()
        nv.getLong(0)
    } catch (th: Throwable) {
        try {
            throw th
        } finally {
            p12.m(nv, th)
        }
    }
    p12.m(nv, null)
    return count.toInt()
}

fun setSelectionRange(tm: tm4, i: Int, i1: Int) {
    val m = tm.m
    // Ordering the ends lets callers pass them reversed; (7, 3) is handled as 3..7.
    val m1 = minOf(i, i1)
    val m2 = maxOf(i, i1)
    tm.c(m1, m2, "")
    // Without tm.m, only the tm.c call above takes effect.
    if (m == null) return

    val l = o51.l(m1, m2, 0, m.a)
    // When ir4.d reports true for l, tm.e gets null; otherwise the two ends from ir4.g and ir4.f
    // go to tm.d.
    if (ir4.d(l)) tm.e(null)
    else tm.d(ir4.g(l), ir4.f(l), null)
}

/**
 * Replaces i..i1 of tm.j with sequence, sending only the differing middle to tm.c. Example: tm.j
 * "abcdef", range 2..5 ("cde"), sequence "cXe". The prefix trim matches 'c' (start 3, prefixLen 1)
 * and the suffix trim matches 'e' (end 4, suffixStart 2), so tm.c(3, 4, "X") runs. The cursor
 * lands at 2 + 3 = 5, after the whole new text.
 */
fun replaceRange(tm: tm4, i: Int, i1: Int, sequence: CharSequence) {
    val min = minOf(i, i1)
    var start = min
    var end = maxOf(i, i1)
    var prefixLen = 0
    // Trim common prefix
    while (start < end && prefixLen < sequence.length && sequence[prefixLen] == tm.j[start]) {
        prefixLen++
        start++
    }
    // Trim common suffix
    var suffixStart = sequence.length
    // suffixStart > prefixLen and end > start keep the suffix trim from reusing characters the
    // prefix trim already matched.
    while (end > start && suffixStart > prefixLen && sequence[suffixStart - 1] == tm.j[end - 1]) {
        suffixStart--
        end--
    }
    // Only replace the changed middle section
    if (start == end && prefixLen == suffixStart) {
        // Identical text or an empty insert into an empty range changes nothing, so only
        // tm.e(null) and clearing tm.o happen.
        tm.e(null)
        tm.o = null
    } else {
        tm.c(start, end, sequence.subSequence(prefixLen, suffixStart))
    }
    val cursor = sequence.length + min
    tm.f(p61.k(cursor, cursor))
}

@Throws(IOException::class)
fun readFully(`is`: InputStream, bytewanted: Int): ByteArray? {
    val data = ByteArray(bytewanted)
    var totalBytesRead = 0
    while (totalBytesRead < bytewanted) {
        val bytesRead = `is`.read(data, totalBytesRead, bytewanted - totalBytesRead)
        // On early end of stream r6.n gets a message with the requested count, and null is
        // returned if that call returns.
        if (bytesRead < 0) {
            r6.n(xw2.i(bytewanted, "Not enough bytes to read: "))
            return null
        }
        totalBytesRead += bytesRead
    }
    return data
}

@Throws(IOException::class)
fun inflateStream(`is`: FileInputStream, compressedSize: Int, bytewanted: Int): ByteArray {
    val inflater = Inflater()
    var totalBytesRead = 0
    try {
        val data = ByteArray(bytewanted)
        val inputBuffer = ByteArray(2048)
        var bytesWrittenToOutput = 0
        while (!inflater.finished() && !inflater.needsDictionary() && totalBytesRead < compressedSize) {
            val bytesRead = `is`.read(inputBuffer)
            if (bytesRead < 0) {
                error("Invalid zip data. Stream ended after $totalBytesRead bytes. Expected $compressedSize" + " bytes")
            }
            inflater.setInput(inputBuffer, 0, bytesRead)
            val remaining = bytewanted - bytesWrittenToOutput
            try {
                bytesWrittenToOutput += inflater.inflate(data, bytesWrittenToOutput, remaining)
                // Whole chunks are counted, so the check below requires the reads to add up to
                // exactly compressedSize.
                totalBytesRead += bytesRead
            } catch (zipError: DataFormatException) {
                // Rewrapping turns malformed data into the same IllegalStateException type that
                // error() throws for the other failures.
                throw IllegalStateException(zipError.message)
            }
        }
        if (totalBytesRead != compressedSize) {
            error("Didn't read enough bytes during decompression. expected=$compressedSize" + " actual=$totalBytesRead")
        }
        if (!inflater.finished()) {
            error("Inflater did not finish")
        }
        return data
    } finally {
        // Ending the Inflater in finally frees its native memory on both success and failure.
        inflater.end()
    }
}

@Throws(IOException::class)
fun readLittleEndianLong(`is`: InputStream, bytewanted: Int): Long {
    val data = readFully(`is`, bytewanted)!!
    var ret: Long = 0
    for (i in 0 until bytewanted) ret += (data[i].toLong() and 0xff) shl (i * 8)
    return ret
}

/**
 * Nulls the slots fromIndex until toIndex; nothing happens when fromIndex >= toIndex.
 */
fun clearRange(array: Array<Any?>, fromIndex: Int, toIndex: Int) {
    for (index in fromIndex until toIndex) {
        array[index] = null
    }
}

/**
 * Continuation state machine. A fy3 with the sign bit set in n is resumed in place after clearing
 * that bit; anything else gets wrapped in a new fy3. Label 0 creates the vq3 result holder and
 * keeps it in fy.l so it survives suspension, sets label 1, and starts fz.d on wx2.Default. Both a
 * direct return and a later resume at label 1 yield consumed.i.
 */
fun animateFloat(
    fz: fz3,
    f: Float,
    an: an0
): Any? {
    val fy: fy3
    if (an is fy3 && an.n and Int.MIN_VALUE != 0) {
        an.n -= Int.MIN_VALUE
        fy = an
    } else {
        fy = fy3(an)
    }
    val m = fy.m
    val consumed: vq3
    when (fy.n) {
        0 -> {
            x41.T(m)
            consumed = vq3()
            val block = gy3(consumed, f, null)
            fy.l = consumed
            fy.n = 1
            val result = fz.d(wx2.Default, block, fy)
            if (result === ho0.COROUTINE_SUSPENDED) return ho0.COROUTINE_SUSPENDED
        }
        1 -> {
            consumed = fy.l
            x41.T(m)
        }
        else -> {
            r6.n("call to 'resume' before 'invoke' with coroutine")
            return null
        }
    }
    return consumed.i
}

/**
 * Locale.US keeps the decimal point a dot on every device. Alpha is scaled to 0..1; for example,
 * 0x80FF0000 gives "rgba(255,0,0,0.502)", since 128/255 is about 0.50196.
 */
fun colorToRgbaString(i: Int): String =
    String.format(
        java.util.Locale.US, "rgba(%d,%d,%d,%.3f)",
        android.graphics.Color.red(i),
        android.graphics.Color.green(i),
        android.graphics.Color.blue(i),
        android.graphics.Color.alpha(i) / 255.0
    )

/**
 * LinkedHashMap keeps keys in the order type, properties, required, additionalProperties, with
 * fields in descriptor index order. If two indexes share a name, the later schema replaces the
 * earlier one in properties while required can list the name twice.
 */
fun buildObjectSchema(descriptor: a54): y32 {
    val properties = LinkedHashMap<String, k32>()
    properties["type"] = l32.a("object")

    val fields = LinkedHashMap<String, k32>()
    for (i in 0 until descriptor.d()) {
        fields[descriptor.e(i)] = buildPropertySchema(descriptor.j(i))
    }
    properties["properties"] = y32(fields)

    val required = ArrayList<k32>()
    for (i in 0 until descriptor.d()) {
        // A field is required when it is neither nullable nor optional.
        if (!descriptor.j(i).h() && !descriptor.k(i)) {
            required.add(l32.a(descriptor.e(i)))
        }
    }
    properties["required"] = c32(required)
    properties["additionalProperties"] = r32(false, false)

    return y32(properties)
}

/**
 * Maps the descriptor's kind from c() to a type name. Arrays take their items schema from element
 * 0, the two object kinds recurse through buildObjectSchema, and every unmatched kind falls back
 * to string.
 */
fun buildPropertySchema(descriptor: a54): k32 {
    val baseSchema: y32 = when (descriptor.c()) {
        qk3.j -> y32(linkedMapOf<String, k32>("type" to l32.a("string")))
        qk3.b -> y32(linkedMapOf<String, k32>("type" to l32.a("boolean")))
        qk3.g, qk3.h -> y32(linkedMapOf<String, k32>("type" to l32.a("integer")))
        qk3.f, qk3.e -> y32(linkedMapOf<String, k32>("type" to l32.a("number")))
        sf4.c -> {
            val properties = LinkedHashMap<String, k32>()
            properties["type"] = l32.a("array")
            properties["items"] = buildPropertySchema(descriptor.j(0))
            y32(properties)
        }

        sf4.b, sf4.e -> buildObjectSchema(descriptor)
        else -> y32(linkedMapOf<String, k32>("type" to l32.a("string")))
    }

    // Nullable values get a type union with "null".
    return if (!descriptor.h()) {
        baseSchema
    } else {
        // Every branch above sets "type", so the !! lookup below finds it. The copy puts "type"
        // last; for example, a nullable integer becomes {"type": ["integer", "null"]}.
        val schemaObject = l32.c(baseSchema)
        val newObject = LinkedHashMap<String, k32>()
        for ((key, value) in schemaObject.i) {
            if (key == "type") continue
            newObject[key] = value
        }
        val types = ArrayList<k32>()
        types.add(schemaObject["type"]!!)
        types.add(l32.a("null"))
        newObject["type"] = c32(types)
        y32(newObject)
    }
}

@Throws(IOException::class)
fun writeLittleEndian(stream: ByteArrayOutputStream, value: Long, count: Int) {
    val b = ByteArray(count)
    for (i in 0 until count) b[i] = ((value shr (i * 8)) and 0xff).toByte()
    stream.write(b)
}

@Throws(IOException::class)
fun writeShort(stream: ByteArrayOutputStream, value: Int) =
    writeLittleEndian(stream, value.toLong(), 2)

/**
 * Wraps ec.a with a 16-unit rounded shape, a 1-unit border and colors from the hb0.a local. Bit 8
 * of defaults selects au2.i as the modifier and bit 0x10 selects the built-in offset. The
 * onDismiss wrapper is remembered and rebuilt only when its slot reads changed.
 */
fun ContentPanel(
    items: List<*>,
    expanded: Boolean,
    onDismiss: rl1,
    modifier: du2?,
    offset: Long,
    composer: bn1,
    changed: Int,
    defaults: Int
) {
    var offsetValue = offset
    composer.c0(1488606314)
    var dirty = (if (composer.f(items)) 4 else 2) or changed or (if (composer.g(expanded)) 32 else 16)
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.h(onDismiss)) 256 else 128)
    }
    val modifierDefault = defaults and 8
    var resolvedModifier: du2?
    if (modifierDefault != 0) {
        dirty = dirty or 0xc00
        resolvedModifier = modifier
    } else if ((changed and 0xc00) == 0) {
        resolvedModifier = modifier
        dirty = dirty or (if (composer.f(modifier)) 2048 else 1024)
    } else {
        resolvedModifier = modifier
    }
    val offsetDefault = defaults and 0x10
    if (offsetDefault != 0) {
        dirty = dirty or 0x6000
    } else if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composer.e(offsetValue)) 16384 else 8192)
    }
    // dirty and 0x2493 equals 9362 only when every checked slot holds its unchanged pattern.
    // Anything else passes true to composer.S, and the body runs.
    if (composer.S(dirty and 1, (dirty and 0x2493) != 9362)) {
        if (modifierDefault != 0) {
            resolvedModifier = au2.i
        }
        if (offsetDefault != 0) {
            // Packed offset of (0, -40).
            offsetValue = (0.0f.toRawBits().toLong() shl 32) or ((-40.0f).toRawBits().toLong() and 0xffffffffL)
        }
        val shape = yu3.a(16.0f)
        val colorsLocal = hb0.a
        val border = o12.c(1.0f, ya0.b(0.2f, (composer.j(colorsLocal) as fb0).A))
        val containerColor = (composer.j(colorsLocal) as fb0).G
        val dismissChanged = (dirty and 0x380) == 256
        var onDismissRequest = composer.P()
        if (dismissChanged || onDismissRequest === nf0.a) {
            onDismissRequest = x90(10, onDismiss)
            composer.k0(onDismissRequest)
        }
        ec.a(
            expanded, onDismissRequest as rl1, resolvedModifier, offsetValue, null, null, shape, containerColor,
            0.0f, border, p12.K(1710781733, f41(items, onDismiss, 0), composer), composer,
            (dirty shr 3) and 0x1f8e
        )
    } else {
        composer.V()
    }
    val scope = composer.t()
    if (scope != null) {
        // The restart lambda gets the resolved modifier and offset, so a restart reuses them.
        scope.d = g41(items, expanded, onDismiss, resolvedModifier, offsetValue, changed, defaults)
    }
}

/**
 * Two masks are used: dirty holds slots for the first ten parameters and dirty1 for
 * verticalAlignment and content. The 0x6000 and 0x30000 slots are always compared against the
 * constants false and true. The body remembers an item provider, a bc2 semantics object, a
 * coroutine scope and an h92 policy, then hands a modifier chain built from state to n61.b.
 */
fun ToolbarSection(
    modifier: du2,
    state: v92,
    contentPadding: ro1,
    arrangement: g93,
    flingBehavior: ff1,
    scrollEnabled: Boolean,
    overscroll: bb,
    horizontalAlignment: uj,
    verticalAlignment: sj,
    content: tl1,
    composer: bn1,
    changed: Int,
    changed1: Int
) {
    composer.c0(708740370)
    var dirty = if ((changed and 6) == 0) (if (composer.f(modifier)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.f(state)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        val paddingChanged =
            if ((changed and 0x200) == 0) composer.f(contentPadding) else composer.h(contentPadding)
        dirty = dirty or (if (paddingChanged) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.f(arrangement)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composer.g(false)) 16384 else 8192)
    }
    if ((changed and 0x30000) == 0) {
        dirty = dirty or (if (composer.g(true)) 131072 else 65536)
    }
    if ((changed and 0x180000) == 0) {
        dirty = dirty or (if (composer.f(flingBehavior)) 1048576 else 524288)
    }
    if ((changed and 0xc00000) == 0) {
        dirty = dirty or (if (composer.g(scrollEnabled)) 8388608 else 4194304)
    }
    if ((changed and 0x6000000) == 0) {
        dirty = dirty or (if (composer.f(overscroll)) 67108864 else 33554432)
    }
    if ((changed and 0x30000000) == 0) {
        dirty = dirty or (if (composer.f(horizontalAlignment)) 536870912 else 268435456)
    }
    var dirty1 = if ((changed1 and 6) == 0) changed1 or (if (composer.f(verticalAlignment)) 4 else 2) else changed1
    if ((changed1 and 0x30) == 0) {
        dirty1 = dirty1 or (if (composer.h(content)) 32 else 16)
    }
    if (composer.S(dirty and 1, (dirty and 0x12492493) != 306783378 || (dirty1 and 0x13) != 18)) {
        composer.X()
        if ((changed and 1) != 0 && !composer.B()) {
            composer.V()
        }
        composer.q()
        val shifted = dirty shr 3
        val stateBits = shifted and 0xe
        val providerBits = stateBits or (dirty1 and 0x70)
        val latestContent = u61.R(content, composer)
        // A slot value whose bits 1 and 2 read 4 counts as changed. When (slot and 0xe) is 0 or 8
        // and up, composer.f decides afresh; the same test recurs below for the other slots.
        val providerChanged =
            (((providerBits and 0xe) xor 6) > 4 && composer.f(state)) || (providerBits and 6) == 4
        var itemProvider = composer.P()
        val empty = nf0.a
        if (providerChanged || itemProvider === empty) {
            val providerType = wd4::class.java
            val policy = yn3.D
            val intervals = u61.q(ji0(latestContent, 16), policy)
            val provider = u61.q(ae(intervals, state, 26), policy)
            itemProvider = e92(0, 0, providerType, provider, "value", "getValue()Ljava/lang/Object;")
            composer.k0(itemProvider)
        }
        val provider = itemProvider as p42
        val semanticBits = stateBits or ((dirty shr 9) and 0x70)
        val semanticChanged =
            ((((semanticBits and 0xe) xor 6) > 4 && composer.f(state)) || (semanticBits and 6) == 4) or
                    ((((semanticBits and 0x70) xor 0x30) > 32 && composer.g(false)) || (semanticBits and 0x30) == 32)
        var semanticState = composer.P()
        if (semanticChanged || semanticState === empty) {
            semanticState = bc2(state)
            composer.k0(semanticState)
        }
        val semantics = semanticState as bc2
        var scopeHolder = composer.P()
        if (scopeHolder === empty) {
            scopeHolder = z13.D(composer)
            composer.k0(scopeHolder)
        }
        val coroutineScope = scopeHolder as go0
        val graphicsContext = composer.j(mg0.g) as go1
        val placement: vc4? = if (!(composer.j(mg0.w) as Boolean)) te4.a else null
        // Shifts the state, padding, alignment and other bits into the slot layout the policy
        // checks below read.
        val policyBits = (dirty and 0x7fff0) or ((dirty1 shl 18) and 0x380000) or ((dirty shr 6) and 0x1c00000)
        val stateChanged =
            (((policyBits and 0x70) xor 0x30) > 32 && composer.f(state)) || (policyBits and 0x30) == 32
        val inputsChanged =
            ((((policyBits and 0x380) xor 0x180) > 256 && composer.f(contentPadding)) || (policyBits and 0x180) == 256) or
                    stateChanged or
                    ((((policyBits and 0x1c00) xor 0xc00) > 2048 && composer.f(arrangement)) || (policyBits and 0xc00) == 2048) or
                    ((((policyBits and 0xe000) xor 0x6000) > 16384 && composer.g(false)) || (policyBits and 0x6000) == 16384) or
                    ((((policyBits and 0x70000) xor 0x30000) > 131072 && composer.g(true)) || (policyBits and 0x30000) == 131072) or
                    ((((policyBits and 0x380000) xor 0x180000) > 1048576 && composer.f(verticalAlignment)) || (policyBits and 0x180000) == 1048576)
        val policyChanged =
            ((((policyBits and 0x1c00000) xor 0xc00000) > 8388608 && composer.f(horizontalAlignment)) || (policyBits and 0xc00000) == 8388608) or
                    // A different graphicsContext instance also forces a new measure policy.
                    inputsChanged or composer.f(graphicsContext)
        val cachedPolicy = composer.P()
        val measurePolicy: Any?
        if (!policyChanged && cachedPolicy !== empty) {
            measurePolicy = cachedPolicy
        } else {
            measurePolicy = h92(
                state, arrangement, provider, contentPadding, horizontalAlignment, verticalAlignment,
                coroutineScope, graphicsContext, placement
            )
            composer.k0(measurePolicy)
        }
        val policy = measurePolicy as oa2
        val orientation = x73.Vertical
        val scrollModifier: du2
        if (scrollEnabled) {
            // Each branch opens and closes its own group with its own key, so switching
            // scrollEnabled does not mix their remembered slots.
            composer.b0(27281635)
            val modifierChanged = ((stateBits xor 6) > 4 && composer.f(state)) || (shifted and 6) == 4
            var modifierState = composer.P()
            if (modifierChanged || modifierState === empty) {
                modifierState = x82(state)
                composer.k0(modifierState)
            }
            scrollModifier = ru3.x(modifierState as x82, state.n, orientation)
            composer.p(false)
        } else {
            composer.b0(27577840)
            composer.p(false)
            scrollModifier = au2.i
        }
        n61.b(
            provider,
            c95.K(
                c95.F(modifier.P(state.k).P(state.l), provider, semantics, orientation, scrollEnabled)
                    .P(scrollModifier)
                    .P(state.m.i as du2),
                state, orientation, overscroll, scrollEnabled, flingBehavior, state.f
            ),
            state.o, policy, composer, 0
        )
    } else {
        composer.V()
    }
    val scope = composer.t()
    if (scope != null) {
        scope.d = y82(
            modifier, state, contentPadding, arrangement, flingBehavior, scrollEnabled, overscroll,
            horizontalAlignment, verticalAlignment, content, changed, changed1
        )
    }
}

/**
 * Reads the ew3 registry from the gw3.a local and creates an ac2 holder through u31.G, keyed by
 * that registry and using saver rw3. It then provides the holder through the same local while
 * content renders via pp0. The init lambda is rebuilt when registry or cw changes.
 */
fun ScreenContent(
    content: sd0,
    composer: bn1,
    changed: Int
) {
    composer.c0(-709502251)
    if (composer.S(changed and 1, (changed and 3) != 2)) {
        val keys = arrayOfNulls<Any>(1)
        val registryLocal = gw3.a
        val registry = composer.j(registryLocal) as ew3
        keys[0] = registry
        val cw = o51.j0(composer)
        val rs = rs0(14)
        val px = px1(registry, cw, 5)
        val saver = rw3(rs, px, 1)
        val inputsChanged = composer.h(registry) or composer.h(cw)
        var init = composer.P()
        if (inputsChanged || init === nf0.a) {
            init = ae(registry, cw, 27)
            composer.k0(init)
        }
        val holder = u31.G(keys, saver, init as rl1, composer, 0) as ac2
        ob5.a(registryLocal.a(holder), p12.K(-412824043, pp0(content, holder, 20), composer), composer, 56)
    } else {
        composer.V()
    }
    val scope = composer.t()
    if (scope != null) {
        scope.d = x6(content, changed, 3)
    }
}

/**
 * Collects change slots for all six parameters. When showDialog is false it skips hm.D entirely
 * and registers the restart lambda with flag 0. Otherwise it shows hm.D, and the restart lambda
 * registered at the end carries flag 1.
 */
fun DialogContent(
    showDialog: Boolean,
    dialogTitle: String,
    selection: Any?,
    options: List<*>?,
    onDismissClicked: rl1,
    onOptionSelected: tl1,
    composer: bn1,
    changed: Int
) {
    composer.c0(-1316969212)
    var dirty = if ((changed and 6) == 0) (if (composer.g(showDialog)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.f(dialogTitle)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        val selectionChanged = if ((changed and 0x200) == 0) composer.f(selection) else composer.h(selection)
        dirty = dirty or (if (selectionChanged) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        val optionsChanged = if ((changed and 0x1000) == 0) composer.f(options) else composer.h(options)
        dirty = dirty or (if (optionsChanged) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composer.h(onDismissClicked)) 16384 else 8192)
    }
    if ((changed and 0x30000) == 0) {
        dirty = dirty or (if (composer.h(onOptionSelected)) 131072 else 65536)
    }
    if (composer.S(dirty and 1, (dirty and 0x12493) != 74898)) {
        if (!showDialog) {
            val scope = composer.t()
            if (scope != null) {
                scope.d = q73(
                    showDialog, dialogTitle, selection, options, onDismissClicked, onOptionSelected, changed, 0
                )
            }
            // Returning here means the registration at the end of the function never runs twice
            // for one pass.
            return
        }
        hm.D(
            onDismissClicked,
            p12.K(1992118604, gt(4, onDismissClicked), composer),
            null,
            null,
            p12.K(1559402576, ja0(5, dialogTitle), composer),
            p12.K(-1770001903, r73(options, onOptionSelected, selection, 0), composer),
            null, 0L, 0L, 0L, 0L, null, composer,
            ((dirty shr 12) and 0xe) or 0x1b0030, 16284
        )
    } else {
        composer.V()
    }
    val scope = composer.t() ?: return
    scope.d = q73(showDialog, dialogTitle, selection, options, onDismissClicked, onOptionSelected, changed, 1)
}

/**
 * Compares both parameters on every call. It skips only when both slots read unchanged (0x13 ==
 * 18) and composer.E() agrees; otherwise x41.d receives the two slots through dirty and 0x7e.
 */
fun ToggleRow(
    enabled: Boolean,
    onToggle: hm1,
    composer: bn1,
    changed: Int
) {
    composer.c0(1818896922)
    val dirty = (if (composer.g(enabled)) 4 else 2) or changed or (if (composer.h(onToggle)) 32 else 16)
    if ((dirty and 0x13) == 18 && composer.E()) {
        composer.V()
    } else {
        x41.d(enabled, onToggle, composer, dirty and 0x7e)
    }
    val scope = composer.t()
    if (scope != null) {
        scope.d = zo(enabled, onToggle, changed, 4)
    }
}

/**
 * Emits one layout node. The ta.i policy is remembered once, and the composite key hash, locals
 * and materialized modifier are read before e0 starts the node. The node must be created through
 * the factory or reused through n0 before the Updater.set calls. content is emitted before p(true)
 * closes the node.
 */
fun ProvideContent(
    modifier: du2,
    content: sd0,
    composer: bn1,
    changed: Int
) {
    composer.c0(-1854833411)
    val dirty = (if (composer.f(modifier)) 4 else 2) or changed
    if (composer.S(dirty and 1, (dirty and 0x13) != 18)) {
        var cachedPolicy = composer.P()
        if (cachedPolicy === nf0.a) {
            cachedPolicy = ta.i
            composer.k0(cachedPolicy)
        }
        val measurePolicy = cachedPolicy as sl2
        val compositeKeyHash = composer.T.hashCode()
        val locals = composer.l()
        val materialized = hy4.J(composer, modifier)
        val factory = NodeSetters.CONSTRUCTOR
        composer.e0()
        // Reading composer.S as a property chooses between creating a new node through the factory
        // and reusing the existing one.
        if (composer.S) {
            composer.k(factory)
        } else {
            composer.n0()
        }
        Updater.set(NodeSetters.SET_MEASURE_POLICY, composer, measurePolicy)
        Updater.set(NodeSetters.SET_LOCAL_MAP, composer, locals)
        Updater.set(NodeSetters.SET_KEY_HASH, composer, compositeKeyHash)
        vr4.e(composer, gf0.h)
        Updater.set(NodeSetters.SET_MODIFIER, composer, materialized)
        content.g(composer, 6)
        composer.p(true)
    } else {
        composer.V()
    }
    val scope = composer.t()
    if (scope != null) {
        scope.d = pp0(modifier, content, changed, 26)
    }
}

/**
 * Needs tx.i sorted ascending by key a in its first tx.k entries; returns the index of the last
 * key not above i. Keys [0, 10, 20]: i = 15 checks index 1 (10 < 15), sees 20 > 15 and returns 1.
 * i = 25 ends at 2, and i = -5 or an empty tx gives 0.
 */
fun binarySearchIndex(i: Int, tx: tx2): Int {
    var minIndex = 0
    var maxIndex = tx.k - 1

    while (minIndex < maxIndex) {
        val curIndex = (maxIndex - minIndex) / 2 + minIndex
        val entries = tx.i
        val curKey = (entries[curIndex] as h12).a
        if (curKey == i) return curIndex
        if (curKey >= i) {
            maxIndex = curIndex - 1
            continue
        }
        minIndex = curIndex + 1
        if (i < (entries[minIndex] as h12).a) return curIndex
    }
    return minIndex
}

/**
 * A non-empty image wins. Otherwise a range for which ir4.d is false becomes one jh run from ir4.g
 * to ir4.f, with a style holding decoration jm4.c. Everything else gives an empty list.
 */
fun toRunList(
    range: ir4?,
    image: tx2?
): List<Any?> {
    if (image != null && image.k != 0) return image.f().toList()
    if (range != null) {
        val packed = range.a
        if (!ir4.d(packed)) {
            val decoration = jm4.c
            val style = ac4(0L, 0L, null, null, null, null, null, 0L, null, null, null, 0L, decoration, null, 61439)
            return listOf(jh(ir4.g(packed), ir4.f(packed), style))
        }
    }
    return emptyList()
}

/**
 * Renders c elements starting at index prefixLen, so ["a", "b"] gives "[a, b]". An element that is
 * the very object zFunction prints as "(this Collection)" instead of through its own toString. The
 * buffer starts at 2 + 3c characters.
 */
fun Array<out Any?>.joinToString(
    prefixLen: Int,
    c: Int,
    zFunction: z0
): String {
    val sb = StringBuilder(2 + c * 3)
    sb.append('[')
    for (i in 0 until c) {
        if (i > 0) sb.append(", ")
        val watchpoint = this[prefixLen + i]
        if (watchpoint === zFunction) sb.append("(this Collection)")
        else sb.append(watchpoint)
    }
    sb.append(']')
    return sb.toString()
}

fun SpannableStringBuilder.setUniqueSpan(
    c: Any,
    selected: Int,
    i: Int
) {
    // Removes only spans of the same runtime class with identical bounds and exclusive-exclusive
    // flags, so repeated calls do not stack duplicates. Spans with other bounds or flags stay.
    for (s in getSpans(selected, i, c::class.java)) {
        if (getSpanStart(s) == selected && getSpanEnd(s) == i &&
            getSpanFlags(s) == Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) removeSpan(s)
    }
    setSpan(c, selected, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}

/**
 * Assumes the index has already failed. A negative index is reported as negative, and any other
 * index is reported as too large whenever size is non-negative. A negative size goes to r6.j, and
 * null comes back if that returns.
 */
fun checkIndexMessage(
    desc: String,
    index: Int,
    size: Int
): String? {
    if (index < 0) {
        return b71.w("%s (%s) must not be negative", desc, index)
    }
    if (size >= 0) {
        return b71.w("%s (%s) must not be greater than size (%s)", desc, index, size)
    }
    r6.j(xw2.i(size, "negative size: "))
    return null
}

/**
 * Each checkArgument overload returns at once when condition holds. Otherwise it fills the %s
 * placeholders of template through b71.w and passes the message to r6.j; the bare-condition
 * overload calls dn3.c().
 */
fun checkArgument(first: Int, second: Int, template: String, condition: Boolean) {
    if (condition) return
    r6.j(b71.w(template, first, second))
}

fun checkArgument(value: Int, template: String, condition: Boolean) {
    if (condition) return
    r6.j(b71.w(template, value))
}

fun checkArgument(message: String, condition: Boolean) {
    if (condition) return
    r6.j(message)
}

fun checkArgument(condition: Boolean) {
    if (condition) return
    dn3.c()
}

fun checkArgument(condition: Boolean, template: String, value: Long) {
    if (condition) return
    r6.j(b71.w(template, value))
}

fun checkArgument(condition: Boolean, template: String, value: Any?) {
    if (condition) return
    r6.j(b71.w(template, value))
}

/**
 * Valid indexes are 0 until size, so index 3 with size 3 fails. A negative size with a
 * non-negative index goes to r6.j instead of throwing.
 */
fun checkElementIndex(index: Int, size: Int) {
    if (index >= 0 && index < size) return
    val message: String
    if (index >= 0) {
        if (size < 0) {
            r6.j(xw2.i(size, "negative size: "))
            return
        }
        message = b71.w("%s (%s) must be less than size (%s)", "index", index, size)
    } else {
        message = b71.w("%s (%s) must not be negative", "index", index)
    }
    throw IndexOutOfBoundsException(message)
}

// Only asserts that the value is non-null.
fun requireValue(value: lp2) {
}

fun requireNonNull(value: Any?, message: String) {
    if (value == null) {
        throw NullPointerException(message)
    }
}

/**
 * Positions may equal size; size 3 accepts 0 through 3.
 */
fun checkPositionIndex(index: Int, size: Int) {
    if (index >= 0 && index <= size) return
    t41.o(checkIndexMessage("index", index, size))
}

fun checkPositionIndexes(start: Int, end: Int, size: Int) {
    // Needs 0 <= start <= end <= size. The message blames start first, then end, then their order;
    // start 2, end 1, size 5 reports that end index (1) is less than start index (2).
    if (start < 0 || end < start || end > size) {
        throw IndexOutOfBoundsException(
            if (start >= 0 && start <= size) {
                if (end >= 0 && end <= size) {
                    b71.w("end index (%s) must not be less than start index (%s)", end, start)
                } else {
                    checkIndexMessage("end index", end, size)
                }
            } else {
                checkIndexMessage("start index", start, size)
            }
        )
    }
}

/**
 * The message overload fails through r6.n, the bare overload through dn3.r.
 */
fun checkState(message: String, condition: Boolean) {
    if (condition) return
    r6.n(message)
}

fun checkState(condition: Boolean) {
    if (condition) return
    dn3.r()
}

/**
 * Remembers one rx2 created with false for the lifetime of the call site. The s11 effect is
 * rebuilt when source's slot reads changed, and z13.h runs it keyed on source. The returned state
 * is the same remembered instance on every call.
 */
fun collectInteractionState(source: x02, composer: bn1, changed: Int): rx2 {
    var cachedState = composer.P()
    val empty = nf0.a
    if (cachedState === empty) {
        cachedState = u61.L(false)
        composer.k0(cachedState)
    }
    val state = cachedState as rx2
    val sourceChanged = (((changed and 0xe) xor 6) > 4 && composer.f(source)) || (changed and 6) == 4
    var effect = composer.P()
    if (sourceChanged || effect === empty) {
        effect = s11(source, state, null, 1)
        composer.k0(effect)
    }
    z13.h(effect as hm1, composer, source)
    return state
}
