/*
 * Implements many small single-method strategy interfaces on one class, and each public constant
 * is built from a variant number that only toString reads, so every other method behaves the same
 * whatever the variant. The methods are independent of one another. They supply fixed defaults
 * (zero spacing, unit density, left-to-right direction, identity mapping, reference equality),
 * check and reflect on TLS socket classes, keep a cipher-suite cache keyed by name, pick a
 * metadata decoder by MIME type, and wrap row arrangement and window metrics. The only state they
 * share is the static CipherSpec.CACHE, which createNamedEntry and getCipherSuite both write.
 */
package unnamed;

import android.content.ContextWrapper;
import android.view.WindowManager;

import java.util.LinkedHashMap;
import java.util.Objects;

import javax.net.ssl.SSLSocket;

public final class CommonStrategies implements WrapperSource, DensityScope, EqualityPolicy, SocketAdapterFactory, ByteRangeCopier, RangeProvider, UnspecifiedSource, WindowBoundsCalculator, LongMapper, HorizontalArrangement, VerticalArrangement, AlignScope, MetadataDecoderFactory {

    public static CachedValue cached;

    /**
     * The constants differ only in their variant. toString gives labels for 13, 16, 18 and 20, and
     * Object's default string for the others.
     */
    public static final CommonStrategies VARIANT_1 = new CommonStrategies(1);
    public static final CommonStrategies VARIANT_2 = new CommonStrategies(2);
    public static final AuxStrategy AUX_VARIANT_1 = new AuxStrategy(1);
    public static final AuxStrategy AUX_VARIANT_2 = new AuxStrategy(2);
    public static final CommonStrategies VARIANT_4 = new CommonStrategies(4);
    public static final CommonStrategies VARIANT_5 = new CommonStrategies(5);
    public static final CommonStrategies VARIANT_6 = new CommonStrategies(6);
    public static final CommonStrategies VARIANT_7 = new CommonStrategies(7);
    public static final LayoutDirection DEFAULT_DIRECTION = LayoutDirection.Ltr;
    public static final SimpleDensity DEFAULT_SCALE = new SimpleDensity(1.0f, 1.0f);
    public static final CommonStrategies VARIANT_8 = new CommonStrategies(8);
    public static final CommonStrategies VARIANT_9 = new CommonStrategies(9);
    public static final CommonStrategies VARIANT_10 = new CommonStrategies(10);
    public static final CommonStrategies VARIANT_11 = new CommonStrategies(11);
    public static final CommonStrategies VARIANT_12 = new CommonStrategies(12);
    public static final CommonStrategies VARIANT_13 = new CommonStrategies(13);
    public static final PolicyFlag POLICY_VARIANT_1 = new PolicyFlag(1);
    public static final PolicyFlag POLICY_VARIANT_0 = new PolicyFlag(0);
    public static final CommonStrategies VARIANT_15 = new CommonStrategies(15);
    public static final CommonStrategies VARIANT_16 = new CommonStrategies(16);
    public static final CommonStrategies VARIANT_17 = new CommonStrategies(17);
    public static final CommonStrategies VARIANT_18 = new CommonStrategies(18);
    public static final CommonStrategies VARIANT_19 = new CommonStrategies(19);
    public static final CommonStrategies VARIANT_20 = new CommonStrategies(20);
    public static final CommonStrategies VARIANT_21 = new CommonStrategies(21);
    public static final CommonStrategies VARIANT_22 = new CommonStrategies(22);

    /**
     * Read only by toString.
     */
    public final int variant;

    public CommonStrategies(int variant) {
        this.variant = variant;
    }

    /**
     * Always creates a new suite and stores it under its name, replacing any cached entry, whereas
     * getCipherSuite reuses an existing entry.
     */
    public static final CipherSpec createNamedEntry(CommonStrategies strategies, String name) {
        CipherSpec entry = new CipherSpec(name);
        CipherSpec.CACHE.put(name, entry);
        return entry;
    }

    @Override
    public float getSpacing() {
        return 0.0f;
    }

    @Override
    public Density getDensity() {
        return DEFAULT_SCALE;
    }

    @Override
    public boolean matchesSocket(SSLSocket sslSocket) {
        // Matches by class-name prefix only, so any socket class under that package prefix
        // qualifies, while a subclass declared in another package does not.
        return StringUtils.startsWith(sslSocket.getClass().getName(), "com.google.android.gms.org.conscrypt.", false);
    }

    @Override
    public boolean equivalent(Object obj, Object obj2) {
        // Uses reference identity, so two equal but distinct objects, such as two separately built
        // strings "a", are not equivalent.
        return obj == obj2;
    }

    @Override
    public byte[] copyRange(byte[] bArr, int offset, int length) {
        // A negative length throws NegativeArraySizeException, and a range past the end of bArr
        // makes arraycopy throw IndexOutOfBoundsException; length 0 returns an empty array.
        byte[] copy = new byte[length];
        System.arraycopy(bArr, offset, copy, 0, length);
        return copy;
    }

    @Override
    public long unspecified() {
        return 9205357640488583168L;
    }

    @Override
    public WindowBounds computeBounds(ContextWrapper context, DensityScope densityScope) {
        // Throws NullPointerException when densityScope is null; the density passed on comes from
        // the context's display metrics instead.
        densityScope.getClass();
        // getCurrentWindowMetrics below is an Android API level 30 call, so this path needs level
        // 30 or later.
        WindowManager windowManager = context.getSystemService(WindowManager.class);
        float density = context.getResources().getDisplayMetrics().density;
        return new WindowBounds(Objects.requireNonNull(windowManager.getCurrentWindowMetrics().getBounds()), density);
    }

    @Override
    public LayoutDirection getLayoutDirection() {
        return DEFAULT_DIRECTION;
    }

    @Override
    public SocketAdapter create(SSLSocket socket) throws NoSuchMethodException {
        Class<?> superclass;
        Class<?> socketClass = socket.getClass();

        Class<?> currentClass = socketClass;
        // Walks up from the socket's runtime class until it finds a class whose simple name is
        // OpenSSLSocketImpl, and builds the adapter on that class. If the socket's own class has
        // that name, the loop never runs; reaching the top of the hierarchy without a match throws
        // AssertionError.
        while (!currentClass.getSimpleName().equals("OpenSSLSocketImpl")) {
            superclass = currentClass.getSuperclass();
            if (superclass == null) {
                throw new AssertionError("No OpenSSLSocketImpl superclass of socket of type " + socketClass);
            }
            currentClass = superclass;
        }
        return new ReflectiveSocketAdapter(currentClass);
    }

    @Override
    public void arrange(Density density, int totalSize, int[] sizes, LayoutDirection layoutDirection, int[] outPositions) {
        // The branches differ only in the last flag: false for Ltr, true for any other direction.
        if (layoutDirection == LayoutDirection.Ltr) {
            Arrangements.place(totalSize, sizes, outPositions, false);
        } else {
            Arrangements.place(totalSize, sizes, outPositions, true);
        }
    }

    @Override
    public long map(long value) {
        return value;
    }

    @Override
    public void arrange(Density density, int totalSize, int[] sizes, int[] outPositions) {
        // The vertical form has no layout direction, so it places children as the left-to-right
        // case does.
        Arrangements.place(totalSize, sizes, outPositions, false);
    }

    @Override
    public long rangeAt(RangeSource source, int index) {
        // Assumes the source's ranges field holds a RangeList; any other type throws
        // ClassCastException.
        return ((RangeList) source.ranges).valueAt(index);
    }

    public Modifier applyTint(Modifier modifier, BoxAlignment alignment) {
        // Appends an AlignmentModifier for the given alignment to the end of the existing chain.
        return modifier.then(new AlignmentModifier(alignment, false));
    }

    public MetadataDecoder createDecoder(TrackFormat format) {
        String mimeType = format.mimeType;
        // A null MIME type skips the switch and reaches the same failure as an unknown type.
        if (mimeType != null) {
            switch (mimeType) {
                case "application/vnd.dvb.ait":
                    // The dvb.ait and emsg types share VariantMetadataDecoder and are told apart
                    // only by its variant, 0 or 1.
                    return new VariantMetadataDecoder(0);
                case "application/x-icy":
                    return new IcyMetadataDecoder();
                case "application/id3":
                    return new Id3MetadataDecoder(null);
                case "application/x-emsg":
                    return new VariantMetadataDecoder(1);
                case "application/x-scte35":
                    return new SpliceMetadataDecoder();
                default:
                    break;
            }
        }
        SharedFunctions.fail(TextJoin.concat("Attempted to create decoder for unsupported MIME type: ", mimeType));
        return null;
    }

    /**
     * Holds this instance's monitor while it reads and fills the shared cache.
     */
    public synchronized CipherSpec getCipherSuite(String name) {
        // A null name throws NullPointerException before the cache is touched.
        name.getClass();
        LinkedHashMap cache = CipherSpec.CACHE;
        CipherSpec suite = (CipherSpec) cache.get(name);
        if (suite == null) {
            // Looks the suite up under the other protocol prefix as well.
            String alias = name;
            // For example, a miss on "TLS_AES_128" retries "SSL_AES_128", because substring(4)
            // drops the four-character prefix. A name with neither prefix is retried unchanged.
            if (StringUtils.startsWith(name, "TLS_", false)) {
                alias = "SSL_".concat(name.substring(4));
            } else if (StringUtils.startsWith(name, "SSL_", false)) {
                alias = "TLS_".concat(name.substring(4));
            }
            suite = (CipherSpec) cache.get(alias);
            if (suite == null) {
                // If neither spelling is cached, a new suite is created under the name as given.
                suite = new CipherSpec(name);
            }
            // The result is cached under the requested name, so after an alias hit both spellings
            // map to the same object and the next call returns at the first lookup.
            cache.put(name, suite);
        }
        return suite;
    }

    public boolean isMetadataMimeType(TrackFormat format) {
        String mimeType = format.mimeType;
        // Accepts exactly the five types that createDecoder handles, so true here means
        // createDecoder returns a decoder; a null type gives false.
        return "application/id3".equals(mimeType) || "application/x-emsg".equals(mimeType) || "application/x-scte35".equals(mimeType) || "application/x-icy".equals(mimeType) || "application/vnd.dvb.ait".equals(mimeType);
    }

    @Override
    public String toString() {
        switch (this.variant) {
            case 13:
                return "NoDeclaredBrand";
            case 16:
                return "ReferentialEqualityPolicy";
            case 18:
                return "SingleLineCodepointTransformation";
            case 20:
                return "TextFieldLineLimits.SingleLine";
            case 25:
                return "Arrangement#SpaceEvenly";
            default:
                return super.toString();
        }
    }
}
