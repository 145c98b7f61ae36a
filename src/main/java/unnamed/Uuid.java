/*
 * Holds a 128-bit identifier as two longs. Ordering compares the high half and then the low half
 * as unsigned values. toString writes the usual 36-character hyphenated text.
 */
package unnamed;

import java.io.Serializable;

public final class Uuid implements Comparable, Serializable
{
    public static final Uuid NIL = new Uuid(0L, 0L);
    public final long mostSigBits;
    public final long leastSigBits;

    public Uuid(long msb, long lsb) {
        this.mostSigBits  = msb;
        this.leastSigBits = lsb;
    }

    @Override
    public final int compareTo(Object other) {
        Uuid that = (Uuid)other;
        that.getClass();
        long thatMsb;
        // Unsigned comparison makes a high half of 0x8000000000000000 sort after
        // 0x7FFFFFFFFFFFFFFF, not before it.
        if ((thatMsb = that.mostSigBits) == this.mostSigBits)
            return Long.compareUnsigned(this.leastSigBits, that.leastSigBits);
        else
            return Long.compareUnsigned(this.mostSigBits, thatMsb);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (other instanceof Uuid) {
            Uuid that = (Uuid)other;
            long thatMsb;
            return (this.mostSigBits == (thatMsb = that.mostSigBits)) && this.leastSigBits == that.leastSigBits;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // XOR folds the halves, so any value whose two halves are equal, NIL included, hashes to
        // 0.
        return Long.hashCode(mostSigBits ^ this.leastSigBits);
    }

    @Override
    public final String toString()
    {
        // Groups start at offsets 0, 9, 14, 19 and 24, and byte 45 ('-') fills 8, 13, 18 and 23,
        // giving the 8-4-4-4-12 layout.
        byte[] hexChars = new byte[36];
        HexCodec.writeHex(mostSigBits, hexChars,  0, 0, 4);
        hexChars[8] = 45;
        HexCodec.writeHex(mostSigBits, hexChars,  9, 4, 6);
        hexChars[13] = 45;
        HexCodec.writeHex(mostSigBits, hexChars,  14, 6, 8);
        hexChars[18] = 45;
        HexCodec.writeHex(leastSigBits, hexChars, 19, 0, 2);
        hexChars[23] = 45;
        HexCodec.writeHex(leastSigBits, hexChars, 24, 2, 8);

        return new String(hexChars, CharsetHolder.DEFAULT);
    }
}
