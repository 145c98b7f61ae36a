/*
 * Groups the inputs of a text layout (text, annotations, style, density, font scale, direction,
 * font resolver and constraints) together with a layoutResult as one he4 record. a overwrites all
 * twelve fields with those of another record, b makes a new record with defaults, and toString
 * prints every field, formatting constraints through pl0.l.
 */
package unnamed;

import java.util.List;

public final class CacheRecord extends he4 {
    public oj1 fontFamilyResolver;
    public List annotations;
    /**
     * NaN until assigned; under == NaN differs from every float including itself, so two records
     * both still at NaN never match on this field with ==.
     */
    public float densityValue = Float.NaN;
    public l72 layoutDirection;
    public boolean singleLine;
    public yq4 layoutResult;
    public CharSequence visualText;
    /**
     * Same NaN default as densityValue.
     */
    public float fontScale = Float.NaN;
    public rr4 textStyle;
    public boolean softWrap;
    public ir4 composition;
    public long constraints;

    public CacheRecord() {
        // Each new record, including one made by b, passes the value from na4.j().g() to he4.
        super(na4.j().g());
        this.constraints = ql0.b(0, 0, 0, 0, 15);
    }

    @Override
    public final void a(he4 other) {
        // Throws NullPointerException on a null argument before the cast is reached.
        other.getClass();
        // Any he4 that is not a CacheRecord fails here with ClassCastException, so records of this
        // kind copy only from each other.
        CacheRecord cacheRecord = (CacheRecord) other;
        // Assigns references, so after a the two records share the same text, list, style and
        // layoutResult objects.
        this.visualText = cacheRecord.visualText;
        this.annotations = cacheRecord.annotations;
        this.composition = cacheRecord.composition;
        this.textStyle = cacheRecord.textStyle;
        this.singleLine = cacheRecord.singleLine;
        this.softWrap = cacheRecord.softWrap;
        this.densityValue = cacheRecord.densityValue;
        this.fontScale = cacheRecord.fontScale;
        this.layoutDirection = cacheRecord.layoutDirection;
        this.fontFamilyResolver = cacheRecord.fontFamilyResolver;
        this.constraints = cacheRecord.constraints;
        this.layoutResult = cacheRecord.layoutResult;
    }

    @Override
    public final he4 b() {
        // Returns a record with defaults, not a copy of this one; a must be called to fill it.
        return new CacheRecord();
    }

    @Override
    public final String toString() {
        CharSequence charSequence = this.visualText;
        List list = this.annotations;
        ir4 composition = this.composition;
        rr4 textStyle = this.textStyle;
        boolean singleLine = this.singleLine;
        boolean softWrap = this.softWrap;
        float densityValue = this.densityValue;
        float fontScale = this.fontScale;
        l72 layoutDirection = this.layoutDirection;
        oj1 fontFamilyResolver = this.fontFamilyResolver;
        String constraintsText = pl0.l(this.constraints);
        yq4 layoutResult = this.layoutResult;
        StringBuilder sb = new StringBuilder("CacheRecord(visualText=");
        sb.append((Object) charSequence);
        sb.append(", annotations=");
        sb.append(list);
        sb.append(", composition=");
        sb.append(composition);
        sb.append(", textStyle=");
        sb.append(textStyle);
        sb.append(", singleLine=");
        sb.append(singleLine);
        sb.append(", softWrap=");
        sb.append(softWrap);
        sb.append(", densityValue=");
        sb.append(densityValue);
        sb.append(", fontScale=");
        sb.append(fontScale);
        sb.append(", layoutDirection=");
        sb.append(layoutDirection);
        sb.append(", fontFamilyResolver=");
        sb.append(fontFamilyResolver);
        sb.append(", constraints=");
        sb.append(constraintsText);
        sb.append(", layoutResult=");
        sb.append(layoutResult);
        sb.append(")");
        return sb.toString();
    }
}
