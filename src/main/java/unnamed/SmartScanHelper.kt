/*
 * Groups unrelated helpers on one class whose instances differ only by the integer kind: layout
 * arrangement and byte-copy strategies, composer-driven drawing of outlined fields and images,
 * reflective worker construction, cipher suite lookup, MediaStore synchronisation, and model files
 * on disk. The composer functions share one order: compute dirty bits, either draw or take the
 * else branch, then attach a restart lambda carrying the resolved arguments to the scope from
 * composer.t(). syncMediaData runs syncMediaType once per media type, then notifies. The model
 * helpers all resolve paths through getModelDirectory and gate on isModelDownloaded. forJavaName
 * and registerCipherSuite share the map CipherSuite.d, and getDefaultColors caches its palette in
 * v.h0.
 */
package unnamed

import android.app.Application
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import android.net.Uri
import android.util.Log
import androidx.work.WorkerParameters
import com.zenmero.smartscan.core.data.MediaDatabase
import java.io.File
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * kind is fixed at construction and only changes toString; every other member behaves the same for
 * all instances, so the companion presets differ only in their text form.
 */
class SmartScanHelper(@JvmField val kind: Int) : SpacingSource, ByteCopier, LongIdentity, HorizontalArranger, VerticalArranger, ChannelHint {
    override fun getSpacing(): Float = 0f
    /**
     * Returns a new array, so later writes to source do not reach the result. A negative length
     * fails when the array is allocated, and an offset or length past the end of source makes
     * System.arraycopy throw.
     */
    override fun copyBytes(source: ByteArray, offset: Int, length: Int): ByteArray = ByteArray(length).also { System.arraycopy(source, offset, it, 0, length) }
    override fun identity(value: Long): Long = value

    override fun arrangeHorizontal(scope: ArrangeScope, totalSize: Int, sizes: IntArray, direction: LayoutDirection, outPositions: IntArray) {
        // The last argument asks for reversed placement for any direction other than Ltr, so
        // right-to-left layouts mirror the horizontal order.
        PointerUtils.c(totalSize, sizes, outPositions, direction != LayoutDirection.Ltr)
    }

    override fun arrangeVertical(scope: ArrangeScope, totalSize: Int, sizes: IntArray, outPositions: IntArray) {
        // Vertical arrangement always passes false, because layout direction never reverses the
        // vertical order.
        PointerUtils.c(totalSize, sizes, outPositions, false)
    }

    /**
     * Draws the animated border and the container of an outlined field.
     */
    fun outlinedContainer(
        interactionSource: ix1,
        modifier: cp2,
        colors: SearchColors,
        shape: m14,
        focusedThickness: Float,
        unfocusedThickness: Float,
        composer: Composer,
        changed: Int,
        defaults: Int
    ) {
        // Local copies so the defaults chosen below can replace the thickness arguments and still
        // reach the restart lambda at the end.
        var focusedWidth = focusedThickness
        var unfocusedWidth = unfocusedThickness
        composer.c0(1035477640)
        // Each parameter owns a 3-bit slot in dirty, starting at bit 1: slot k gets 4 << 3k when
        // its check is true, otherwise 2 << 3k. The first two slots hold the constants true and
        // false; interactionSource goes into slot 2 (256 or 128).
        var dirty = (if (composer.g(true)) 4 else 2) or changed or (if (composer.g(false)) 32 else 16) or
            (if (composer.f(interactionSource)) 256 else 128)
        val modifierDefault = defaults and 8
        var mod = modifier
        // Bit 8 of defaults means no modifier was passed; slot 3 is then forced to 0xc00 so the
        // argument is never compared. Otherwise slot 3 is filled only when changed has no bits of
        // its own there.
        if (modifierDefault != 0) {
            dirty = dirty or 0xc00
        } else if ((changed and 0xc00) == 0) {
            dirty = dirty or (if (composer.f(modifier)) 2048 else 1024)
        }
        var flags = dirty or (if (composer.f(colors)) 16384 else 8192) or (if (composer.f(shape)) 131072 else 65536)
        // The thickness slots are compared only when the caller left them open and no default was
        // requested; a requested default always gets the lower mark (524288 or 4194304).
        if ((0x180000 and changed) == 0) {
            flags = flags or (if ((defaults and 0x40) == 0 && composer.c(focusedWidth)) 1048576 else 524288)
        }
        if ((0xc00000 and changed) == 0) {
            flags = flags or (if ((defaults and 0x80) == 0 && composer.c(unfocusedWidth)) 8388608 else 4194304)
        }
        // The mask keeps bit 0 and the low bit of each of the nine slots, and 38347922 is exactly
        // those low bits without bit 0. The second argument is therefore false only when bit 0 is
        // clear and every slot holds its lower mark, for example 2, 16, 128 and so on.
        if (composer.S(flags and 1, (0x2492493 and flags) != 38347922)) {
            composer.X()
            // Bit 0 of changed together with a false composer.B() takes the branch that keeps the
            // passed arguments and only clears the slots of defaulted widths. The other branch
            // substitutes the defaults.
            if ((changed and 1) != 0 && !composer.B()) {
                composer.V()
                if ((defaults and 0x40) != 0) {
                    // Clears bits 19–21, the slot of focusedThickness, so a defaulted width
                    // carries no stale mark.
                    flags = flags and 0x380000.inv()
                }
                if ((defaults and 0x80) != 0) {
                    // Clears bits 22–24, the slot of unfocusedThickness; 0xfe3fffff is that mask
                    // as a signed Int.
                    flags = flags and 0xfe3fffff.toInt()
                }
            } else {
                mod = if (modifierDefault != 0) zo2.i else mod
                if ((defaults and 0x40) != 0) {
                    flags = flags and 0x380000.inv()
                    // Default widths: 2.0f while focused and 1.0f otherwise.
                    focusedWidth = 2.0f
                }
                if ((defaults and 0x80) != 0) {
                    flags = flags and 0xfe3fffff.toInt()
                    unfocusedWidth = 1.0f
                }
            }
            composer.q()
            // (flags shr 6) and 0xe moves interactionSource's slot from bits 7–9 down to bits 1–3,
            // the slot position of the first argument of z31.q.
            val focused = z31.q(interactionSource, composer, (flags shr 6) and 0xe).value as Boolean
            val borderColor = colors.c(true, focused)
            val effects = tp2.FastEffects
            val effectsSpec = o41.N(effects, composer)
            composer.b0(-1674507999)
            // The border colour follows colors.c(true, focused) through an animation driven by the
            // FastEffects spec. The width animates under FastSpatial toward focusedWidth or
            // unfocusedWidth, so a change in focus eases rather than jumps.
            val animatedColor = l34.a(borderColor, effectsSpec, composer, 12)
            composer.p(false)
            val spatialSpec = o41.N(tp2.FastSpatial, composer)
            composer.b0(-1674245832)
            val animatedWidth = kf.a(if (focused) focusedWidth else unfocusedWidth, spatialSpec, composer)
            composer.p(false)
            // The animated width and colour are read together here and combined into one stroke,
            // whose parts a and b then build the border modifier with the shape.
            val border = b61.Z(k9.b((animatedWidth.value as rx0).i, (animatedColor.value as o90).a), composer)
            // The container colour animates between colors.e when focused and colors.f otherwise,
            // using a fresh FastEffects spec.
            val containerColor = l34.a(if (focused) colors.e else colors.f, o41.N(effects, composer), composer, 12)
            val stroke = border.value as bu
            val bordered = mod.O(au(stroke.a, stroke.b, shape))
            // The fill is passed as the accessor containerColor::value rather than a snapshot, so
            // the drawing reads the current animated colour each time.
            mu.a(zx1.z(bordered, bi4(shape, wh4(containerColor::value), 1)), composer, 0)
        } else {
            composer.V()
        }
        val scope = composer.t()
        if (scope != null) {
            // The lambda captures mod and the widths after defaults were applied, so a restart
            // reuses the resolved values rather than the raw arguments.
            scope.d = ContainerRestartLambda(this, interactionSource, mod, colors, shape, focusedWidth, unfocusedWidth, changed, defaults)
        }
    }

    /**
     * Lays out an outlined decoration around the given inner text field.
     */
    fun outlinedDecorationBox(
        value: String,
        innerTextField: ki1,
        enabled: Boolean,
        visualTransformation: ShapeSpec,
        interactionSource: ix1,
        label: ki1,
        colors: SearchColors,
        contentPadding: i43,
        container: hc0,
        composer: Composer,
        changed: Int
    ) {
        composer.c0(-1732281618)
        // Same 3-bit slot scheme as outlinedContainer, but every slot is filled only when changed
        // leaves it open. Slots 2 and 6 hold the constants true and false, and slots 7 and 9 hold
        // null, standing for arguments that this box never varies.
        var dirty = if ((changed and 6) == 0) (if (composer.f(value)) 4 else 2) or changed else changed
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.h(innerTextField)) 32 else 16)
        }
        if ((changed and 0x180) == 0) {
            dirty = dirty or (if (composer.g(true)) 256 else 128)
        }
        if ((changed and 0xc00) == 0) {
            dirty = dirty or (if (composer.g(enabled)) 2048 else 1024)
        }
        if ((changed and 0x6000) == 0) {
            dirty = dirty or (if (composer.f(visualTransformation)) 16384 else 8192)
        }
        if ((changed and 0x30000) == 0) {
            dirty = dirty or (if (composer.f(interactionSource)) 131072 else 65536)
        }
        if ((changed and 0x180000) == 0) {
            dirty = dirty or (if (composer.g(false)) 1048576 else 524288)
        }
        if ((changed and 0xc00000) == 0) {
            dirty = dirty or (if (composer.h(null)) 8388608 else 4194304)
        }
        if ((changed and 0x6000000) == 0) {
            dirty = dirty or (if (composer.h(label)) 67108864 else 33554432)
        }
        if ((changed and 0x30000000) == 0) {
            dirty = dirty or (if (composer.h(null)) 536870912 else 268435456)
        }
        // dirty1 is the second flag word, covering the trailing parameters. Four null slots and
        // colors in slot 4 are compared here; 0xd80000 and 0x10000 are fixed marks for parameters
        // that are always passed as constants or defaults.
        val dirty1 = 0xd80000 or (if (composer.h(null)) 4 else 2) or (if (composer.h(null)) 32 else 16) or
            (if (composer.h(null)) 256 else 128) or (if (composer.h(null)) 2048 else 1024) or
            (if (composer.f(colors)) 16384 else 8192) or 0x10000
        val padding: i43
        // Both words are tested: 0x12492492 (306783378) and 0x492492 (4793490) are the
        // all-lower-marks patterns. Skipping needs bit 0 clear and both words to hold only lower
        // marks.
        if (composer.S(dirty and 1, (0x12492493 and dirty) != 306783378 || (0x492493 and dirty1) != 4793490)) {
            composer.X()
            val defaultsDirty: Int
            if ((changed and 1) != 0 && !composer.B()) {
                composer.V()
                // Both branches clear bits 16–18 of dirty1, so contentPadding's slot carries no
                // mark either way. Only the padding value differs: the argument here, 16 on every
                // side in the other branch.
                defaultsDirty = dirty1 and 0x70000.inv()
                padding = contentPadding
            } else {
                defaultsDirty = dirty1 and 0x70000.inv()
                padding = k43(16.0f, 16.0f, 16.0f, 16.0f)
            }
            composer.q()
            // Slot 0 at 4 means value's check came back true, and 16384 does the same for
            // visualTransformation. In either case, or when composer.P() returns ae0.a, the cached
            // object is rebuilt from value and stored back with k0.
            val invalid = (dirty and 0xe) == 4 || (dirty and 0xe000) == 16384
            var transformed = composer.P()
            if (invalid || transformed === ae0.a) {
                transformed = zp4(vg(value), hz2.a)
                composer.k0(transformed)
            }
            // The text passed on is read from the cached object's field a.j, not from value
            // itself.
            val text = (transformed as zp4).a.j
            val labelPosition = ri4()
            composer.b0(1927058812)
            composer.p(false)
            val shifted = dirty shr 9
            val shiftedDefaults = defaultsDirty shl 21
            // The two packed words re-map this function's slots to the argument positions of
            // r41.a. For example, innerTextField's slot in bits 4–6, shifted left by 3 and masked
            // with 0x380, lands in bits 7–9, the slot of the third argument. The constant 6 marks
            // the first, fixed argument.
            r41.a(
                uk4.Outlined, text, innerTextField, labelPosition, null, label, null, enabled, true,
                interactionSource, padding, colors, container, composer,
                ((dirty shl 3) and 0x380) or 6 or (0x70000 and shifted) or (shifted and 0x380000) or
                    (shiftedDefaults and 0x1c00000) or (shiftedDefaults and 0xe000000) or (shiftedDefaults and 0x70000000),
                ((dirty shr 3) and 0xe000) or
                    (((defaultsDirty shr 9) and 0xe) or ((dirty shr 6) and 0x70) or (dirty and 0x380) or (shifted and 0x1c00)) or
                    ((defaultsDirty shl 6) and 0x380000) or 0xc00000
            )
        } else {
            composer.V()
            // When drawing is skipped, the passed padding is kept, so the restart lambda receives
            // the caller's value and not the default.
            padding = contentPadding
        }
        val scope = composer.t()
        if (scope != null) {
            scope.d = DecorationBoxRestartLambda(
                this, value, innerTextField, enabled, visualTransformation, interactionSource, label, colors,
                padding, container, changed
            )
        }
    }

    /**
     * Draws the given drawable so that it fills the available space.
     */
    fun drawableImage(drawable: Drawable, composer: Composer, changed: Int) {
        composer.c0(257732500)
        // One slot for drawable (4 or 2) plus whatever changed brings.
        val dirty = (if (composer.h(drawable)) 4 else 2) or changed
        // (dirty and 3) != 2 is false only when bit 0 is clear and drawable's check came back
        // false.
        if (composer.S(dirty and 1, (dirty and 3) != 2)) {
            val modifier = w34.i(zo2.i, fl0.e)
            val invalid = composer.h(drawable)
            var onDraw = composer.P()
            // The draw callback is built once and reused until a different drawable arrives,
            // because a new ModelVariant(16, drawable) is stored through k0 only when the check
            // fails or nothing was cached.
            if (invalid || onDraw === ae0.a) {
                onDraw = ModelVariant(16, drawable)
                composer.k0(onDraw)
            }
            mu.a(zx1.y(modifier, onDraw as ScanCallback), composer, 0)
        } else {
            composer.V()
        }
        val scope = composer.t()
        if (scope != null) {
            // 29 is passed unchanged to RestartLambda together with the drawable and the original
            // changed.
            scope.d = RestartLambda(this, drawable, changed, 29)
        }
    }

    /**
     * Loads the icon's drawable once per icon and context and draws it; draws nothing when it cannot be loaded.
     */
    fun iconImage(icon: Icon, composer: Composer, changed: Int) {
        composer.c0(2116504409)
        val dirty = (if (composer.h(icon)) 4 else 2) or changed
        // 0x13 keeps bits 0, 1 and 4; 18 is bits 1 and 4 together, so the draw is skipped only
        // when icon's check is false, bit 0 is clear and changed set bit 4.
        if (composer.S(dirty and 1, (dirty and 0x13) != 18)) {
            val context = composer.j(m9.b) as Context
            // f is used here and h in drawableImage; loading repeats whenever either the icon or
            // the context read from m9.b fails its check.
            val invalid = composer.f(icon) or composer.f(context)
            var loaded = composer.P()
            if (invalid || loaded === ae0.a) {
                // loadDrawable can return null; the null is stored too, so a failing icon is not
                // reloaded until the icon or context changes.
                loaded = icon.loadDrawable(context)
                composer.k0(loaded)
            }
            val drawable = loaded as Drawable?
            if (drawable == null) {
                val scope = composer.t()
                if (scope != null) {
                    // The early return still installs a restart lambda (last argument 0), so a
                    // later restart can retry after a load failure.
                    scope.d = IconRestartLambda(this, icon, changed, 0)
                }
                return
            }
            // 48 is passed as changed to drawableImage, not this call's flags.
            drawableImage(drawable, composer, 48)
        } else {
            composer.V()
        }
        // The successful path installs the same lambda type with 1 as its last argument.
        val scope = composer.t() ?: return
        scope.d = IconRestartLambda(this, icon, changed, 1)
    }

    @Throws(
        ClassNotFoundException::class,
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    fun createWorker2(
        context: Context,
        workerClassName: String,
        parameters: WorkerParameters
    ): WorkerInstance {
        val cls = try {
            Class.forName(workerClassName).asSubclass(WorkerInstance::class.java)
        } catch (e: Throwable) {
            ce2.f().e(x35.a, "Invalid class: $workerClassName", e)
            throw e
        }
        val worker = try {
            cls.getDeclaredConstructor(Context::class.java, WorkerParameters::class.java).newInstance(context, parameters)
        } catch (e: Throwable) {
            ce2.f().e(x35.a, "Could not instantiate $workerClassName", e)
            throw e
        }
        // An instance with l set is refused, because the caller must receive a worker that has not
        // been run yet.
        if (worker.l) {
            throw IllegalStateException("WorkerFactory (" + javaClass.name + ") returned an instance of a ListenableWorker (" + workerClassName + ") which has already been invoked. createWorker() must always return a new instance of a ListenableWorker.")
        }
        return worker
    }

    suspend fun loadModel(
        context: Context,
        info: ModelInfo,
        variant: ModelVariant
    ): Result<Unit> = withContext(Dispatchers.IO) {
        // The whole load runs on Dispatchers.IO, so callers on the main thread suspend and do not
        // block while model files are read.
        modelLoadBlock(context, info, variant)
    }

    /**
     * Looks up a cipher suite by its Java name, falling back to the same suite under the
     * other TLS_/SSL_ prefix, and registers it under the requested name.
     */
    @Synchronized
    fun forJavaName(javaName: String): CipherSuite {
        // CipherSuite.d is one map shared with registerCipherSuite; @Synchronized makes the lookup
        // and insertion here one step for calls on this instance.
        val d = CipherSuite.d
        var suite = d[javaName] as CipherSuite?
        if (suite == null) {
            // Swaps only a leading TLS_ or SSL_; for example TLS_RSA_WITH_AES_128_CBC_SHA is
            // retried as SSL_RSA_WITH_AES_128_CBC_SHA. Any other name is looked up again
            // unchanged.
            suite = d[
                if (javaName.startsWith("TLS_")) "SSL_" + javaName.substring(4)
                else if (javaName.startsWith("SSL_")) "TLS_" + javaName.substring(4)
                else javaName
            ] as CipherSuite?
            if (suite == null) {
                suite = CipherSuite(javaName)
            }
            // Stores the result under the requested name, so the next call with that name finds it
            // on the first lookup and gets the same instance.
            d[javaName] = suite
        }
        return suite
    }

    /**
     * Only kinds 7 and 25 have fixed text; every other kind falls back to Object's default
     * toString.
     */
    override fun toString(): String = when (kind) {
        7 -> "{}"
        25 -> "Arrangement#SpaceEvenly"
        else -> super.toString()
    }

    /**
     * Synchronizes the local database with the system MediaStore for both images and videos.
     *
     * For each media type, records whose IDs no longer exist in the MediaStore are removed,
     * and [MapSink] is then notified of every removed ID.
     *
     * @param context The application context used to access the MediaStore.
     * @param currentImages Image IDs passed on to the removal of stale images.
     * @param currentVideos Video IDs passed on to the removal of stale videos.
     * @param selectedImages Image IDs used to query the MediaStore.
     * @param selectedVideos Video IDs used to query the MediaStore.
     * @param executors Source of the stored media IDs.
     * @param monitor Receives the removed IDs.
     *
     * @see ResultFinalizer
     * @see MapSink
     * @see ClusterKey
     */
    suspend fun syncMediaData(
        context: Context,
        currentImages: List<Long>,
        currentVideos: List<Long>,
        selectedImages: ArrayList<Long>,
        selectedVideos: ArrayList<Long>,
        executors: ResultFinalizer,
        monitor: MapSink
    ) {
        val removedImages = syncMediaType(context, currentImages, selectedImages, executors, monitor, ClusterKey.IMAGE)
        val removedVideos = syncMediaType(context, currentVideos, selectedVideos, executors, monitor, ClusterKey.VIDEO)
        // A set merges the two lists, so an ID returned for both types is reported once; images
        // are added before videos.
        val removed = buildSet {
            addAll(removedImages)
            addAll(removedVideos)
        }
        for (id in removed) {
            monitor.onRemoved(id)
        }
    }

    /**
     * Removes stored records of the given type that are no longer in the MediaStore.
     *
     * @return the IDs of the removed records, or an empty list if nothing was removed or an error occurred.
     */
    suspend fun syncMediaType(
        context: Context,
        currentImages: List<Long>,
        currentVideos: List<Long>,
        objectManager: ResultFinalizer,
        contentManager: MapSink,
        type: ClusterKey
    ): List<Long> {
        try {
            // Stored IDs come from getIds for this type; when there are none, the MediaStore is
            // not queried at all and an empty list is returned.
            val newIds = objectManager.getIds(type)
            if (newIds.isNotEmpty()) {
                val existingIds = when (type) {
                    ClusterKey.IMAGE -> {
                        val res = queryMediaIds(context, ClusterKey.IMAGE, currentVideos)
                        // Only the keys of the returned map matter; they become a set for the
                        // membership test below.
                        res.keys.toList().toSet()
                    }
                    ClusterKey.VIDEO -> {
                        val res = queryMediaIds(context, ClusterKey.VIDEO, currentVideos)
                        res.keys.toList().toSet()
                    }
                }

                // Stale IDs are the stored ones missing from the MediaStore. For example, stored
                // [1, 2, 3] against keys {2, 3} gives [1].
                val filteredNewIds = newIds.filter { it !in existingIds }

                if (filteredNewIds.isNotEmpty()) {
                    // The matching records are read before deleteStaleMedia runs, because after
                    // deletion they could no longer be looked up. Their ids form the returned
                    // list.
                    val removed = contentManager.store.findByIds(filteredNewIds, type).map { it.id }
                    deleteStaleMedia(filteredNewIds, type, currentImages, objectManager)
                    Log.d("DataSyncHelper", type.name + ": Removed " + filteredNewIds.size + " stale items")
                    return removed
                }
            }
            return emptyList()
        } catch (e: Exception) {
            Log.e(
                "DataSyncHelper",
                "Error syncing with MediaStore\n Type: ${type.name}\nDetails: $e"
            )
        }
        return emptyList()
    }

    companion object {
        /**
         * Preset instances; each differs only in the kind passed in, which affects toString alone.
         */
        @JvmField
        val DEFAULT_HELPER: SmartScanHelper = SmartScanHelper(1)
        @JvmField
        val GUARD: CoroutineGuard = CoroutineGuard(17)
        @JvmField
        val ARRANGEMENT_START: SmartScanHelper = SmartScanHelper(3)
        @JvmField
        val ARRANGEMENT_END: SmartScanHelper = SmartScanHelper(4)
        @JvmField
        val ARRANGEMENT_CENTER: SmartScanHelper = SmartScanHelper(5)
        @JvmField
        val ARRANGEMENT_TOP: SmartScanHelper = SmartScanHelper(6)
        @JvmField
        val ARRANGEMENT_BOTTOM: SmartScanHelper = SmartScanHelper(7)
        /**
         * All four positions hold NaN.
         */
        @JvmField
        val ZERO_INSETS: InsetValues = InsetValues(Float.NaN, Float.NaN, Float.NaN, Float.NaN)
        @JvmField
        val ARRANGEMENT_SPACE_BETWEEN: SmartScanHelper = SmartScanHelper(9)
        @JvmField
        val ARRANGEMENT_SPACE_AROUND: SmartScanHelper = SmartScanHelper(10)
        @JvmField
        val ARRANGEMENT_SPACE_EVENLY: SmartScanHelper = SmartScanHelper(11)
        @JvmField
        val ARRANGEMENT_START_ALIGNED: SmartScanHelper = SmartScanHelper(12)
        @JvmField
        val ARRANGEMENT_TOP_ALIGNED: SmartScanHelper = SmartScanHelper(13)
        @JvmField
        val ARRANGEMENT_BOTTOM_ALIGNED: SmartScanHelper = SmartScanHelper(14)
        @JvmField
        val ARRANGEMENT_CENTER_VERTICAL: SmartScanHelper = SmartScanHelper(15)
        @JvmField
        val ARRANGEMENT_CENTER_HORIZONTAL: SmartScanHelper = SmartScanHelper(16)
        @JvmField
        val CHIP_SHAPE_A: ShapeSpec = ShapeSpec(13)
        @JvmField
        val CHIP_SHAPE_B: ShapeSpec = ShapeSpec(14)
        @JvmField
        val CHIP_SHAPE_C: ShapeSpec = ShapeSpec(15)
        @JvmField
        val CHIP_SHAPE_D: ShapeSpec = ShapeSpec(16)
        @JvmField
        val CHIP_SHAPE_E: ShapeSpec = ShapeSpec(17)
        @JvmField
        val ARRANGEMENT_END_ALIGNED: SmartScanHelper = SmartScanHelper(18)
        @JvmField
        val ARRANGEMENT_CENTER_ALIGNED: SmartScanHelper = SmartScanHelper(19)
        @JvmField
        val CHIP_SHAPE_F: ShapeSpec = ShapeSpec(20)
        @JvmField
        val CHIP_SHAPE_G: ShapeSpec = ShapeSpec(21)
        @JvmField
        val ARRANGEMENT_SPACED: SmartScanHelper = SmartScanHelper(21)
        @JvmField
        val SEARCH_REGISTRY: SearchRegistry = SearchRegistry()

        @JvmStatic
        suspend fun prepareModelFile(
            source: String,
            file: File,
            callback: ScanCallback
        ): Result<Unit> = withContext(Dispatchers.IO) {
            // Runs on Dispatchers.IO; file and source are passed to modelPrepareBlock in that
            // order.
            modelPrepareBlock(file, source, callback)
        }

        @JvmStatic
        fun registerCipherSuite(helper: SmartScanHelper, javaName: String): CipherSuite {
            // Unlike forJavaName, this always creates a new suite and replaces any entry already
            // stored under the same name, without taking a lock.
            val suite = CipherSuite(javaName)
            CipherSuite.d[javaName] = suite
            return suite
        }

        @JvmStatic
        fun getDefaultColors(composer: Composer): SearchColors {
            val v = composer.j(x90.a) as v90
            // The palette is cached in v.h0. A cached palette whose k differs from the current
            // am4.a value is rebuilt with SearchColors.b and written back, so later calls reuse
            // the adjusted copy.
            var cached = v.h0
            if (cached == null) {
                composer.b0(390452338)
                composer.p(false)
            } else {
                composer.b0(390452339)
                val selection = composer.j(am4.a) as LayoutDirectionHolder
                if (cached.k != selection) {
                    cached = SearchColors.b(cached, selection)
                    v.h0 = cached
                }
                composer.p(false)
            }
            // Only when no palette was cached is a full one built, from theme entries read through
            // x90.d. Some entries are derived with o90.b at factor 0.38, one at 0.12, and four are
            // the fixed o90.g.
            if (cached == null) {
                composer.b0(-1788321191)
                val colors = SearchColors(
                    x90.d(v, rl.A),
                    x90.d(v, rl.G),
                    o90.b(0.38f, x90.d(v, rl.n)),
                    x90.d(v, rl.u),
                    o90.g,
                    o90.g,
                    o90.g,
                    o90.g,
                    x90.d(v, rl.m),
                    x90.d(v, rl.t),
                    composer.j(am4.a) as LayoutDirectionHolder,
                    x90.d(v, rl.D),
                    x90.d(v, rl.M),
                    o90.b(0.12f, x90.d(v, rl.q)),
                    x90.d(v, rl.x),
                    x90.d(v, rl.C),
                    x90.d(v, rl.L),
                    o90.b(0.38f, x90.d(v, rl.p)),
                    x90.d(v, rl.w),
                    x90.d(v, rl.F),
                    x90.d(v, rl.O),
                    o90.b(0.38f, x90.d(v, rl.s)),
                    x90.d(v, rl.z),
                    x90.d(v, rl.B),
                    x90.d(v, rl.K),
                    o90.b(0.38f, x90.d(v, rl.o)),
                    x90.d(v, rl.v),
                    x90.d(v, rl.H),
                    x90.d(v, rl.H),
                    o90.b(0.38f, x90.d(v, rl.n)),
                    x90.d(v, rl.H),
                    x90.d(v, rl.E),
                    x90.d(v, rl.N),
                    o90.b(0.38f, x90.d(v, rl.r)),
                    x90.d(v, rl.y),
                    x90.d(v, rl.I),
                    x90.d(v, rl.I),
                    o90.b(0.38f, x90.d(v, rl.I)),
                    x90.d(v, rl.I),
                    x90.d(v, rl.J),
                    x90.d(v, rl.J),
                    o90.b(0.38f, x90.d(v, rl.J)),
                    x90.d(v, rl.J)
                )
                // Storing the new palette in v.h0 means every later call takes the cached branch.
                v.h0 = colors
                composer.p(false)
                return colors
            }
            composer.b0(-1788515437)
            composer.p(false)
            return cached
        }

        @JvmStatic
        fun getModelDirectory(
            context: Context,
            info: ModelInfo
        ): File {
            // The path is <filesDir>/models/<dirName>; a dirName of enc gives
            // <filesDir>/models/enc. Nothing is created on disk.
            return File(File(context.filesDir, "models"), info.dirName)
        }

        /**
         * Retrieves the model files for a specific model from the local filesystem.
         *
         * Depending on the model kind:
         * - [ModelKind.VISION_ENCODER] returns [ModelFiles.Pair]
         * - [ModelKind.TEXT_ENCODER] returns [ModelFiles.Triple]
         * - any other kind throws
         *
         * @param context The Android context used to access app storage (typically `filesDir`).
         * @param modelKind The model kind whose files should be resolved.
         * @return The model file references for the requested model.
         * @throws EmbeddingFormatException If the model is not downloaded or has an unsupported kind.
         */
        @JvmStatic
        fun getModelFiles(
            context: Context,
            modelKind: ModelKind
        ): ModelFiles {
            // The !! throws NullPointerException for a kind missing from ModelRegistry.models,
            // before any disk check.
            val info = ModelRegistry.models[modelKind]!!
            val files = info.files
            val file = getModelDirectory(context, info)
            // The download check runs before the kind dispatch, so a missing model fails the same
            // way for every kind.
            if (!isModelDownloaded(context, modelKind)) {
                throw EmbeddingFormatException("Model not downloaded", null)
            }
            when (modelKind) {
                ModelKind.VISION_ENCODER -> {
                    // Each branch reads names at indices 0, 1 and 2, so info.files needs at least
                    // three entries. The files!! throws when the list is null.
                    return ModelFiles.Pair(
                        FileRef(
                            File(
                                file,
                                files!!.get(0) as String
                            )
                        ),
                        FileRef(
                            File(
                                file,
                                files.get(1) as String
                            )
                        ),
                        FileRef(
                            File(
                                file,
                                files.get(2) as String
                            )
                        ),
                    )
                }

                ModelKind.TEXT_ENCODER -> {
                    return ModelFiles.Triple(
                        FileRef(
                            File(
                                file,
                                files!!.get(0) as String
                            )
                        ),
                        FileRef(
                            File(
                                file,
                                files.get(1) as String
                            )
                        ),
                        FileRef(
                            File(
                                file,
                                files.get(2) as String
                            )
                        ),
                    )
                }

                else -> {
                    throw EmbeddingFormatException("Expected model type ${ModelType.TEXT_ENCODER}, but got ${info}.type", null)
                }
            }
        }

        /**
         * Returns a list of model kinds that are downloaded and locally available.
         *
         * A model is considered available if [isModelDownloaded] returns true for it.
         *
         * This function can optionally filter results by a specific [ModelType].
         *
         * @param application Application context used to resolve model storage paths.
         * @param type Optional filter to restrict results to models of a specific [ModelType].
         *           If null, all model kinds are checked.
         * @return A list of [ModelKind] values that are available on disk.
         *
         * @see isModelDownloaded
         * @see ModelType
         * @see ModelKind
         */
        @JvmStatic
        fun getDownloadedModels(
            application: Application,
            type: ModelType?
        ): List<ModelKind> {
            // isModelDownloaded is evaluated for every registered kind before the type filter.
            // Results keep the iteration order of ModelRegistry.models.
            return ModelRegistry.models.filter {
                isModelDownloaded(application, it.key) && (type == null || it.value.type == type)
            }.keys.toList()
        }

        /**
         * A single-file model counts as downloaded when the file exists; a directory model
         * when the directory exists and, if it lists files, its first listed file exists.
         */
        @JvmStatic
        fun isModelDownloaded(
            context: Context,
            modelKind: ModelKind
        ): Boolean {
            val info = ModelRegistry.models[modelKind]!!
            val file = getModelDirectory(context, info)
            // A plain file at the directory path counts as downloaded on its own, without
            // consulting info.files.
            if (file.isFile) {
                return file.exists()
            }
            if (!file.isDirectory || !file.exists()) {
                return false
            }
            val files = info.files
            // A directory with no file list counts as not downloaded.
            if (files == null) {
                return false
            }
            if (!files.isEmpty()) {
                // Only the first listed name is checked. For example, with files [a, b], a present
                // and b missing, the model still counts as downloaded.
                return File(file, files.iterator().next()).exists()
            }
            // An empty but non-null list means the directory alone is enough.
            return true
        }
    }
}
