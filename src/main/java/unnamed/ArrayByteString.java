/*
 * Byte string backed directly by a byte array: byteAt, copyTo and size read the array, and
 * iteration goes through ByteStringIterator. equals rejects objects that are not a BaseByteString
 * or differ in size, hands comparison of other BaseByteString kinds to their own equals, and for
 * two array-backed strings checks the hash fields before scanning bytes.
 */
package unnamed;

import java.util.Iterator;

public class ArrayByteString extends BaseByteString {
    public final byte[] bytes;
    
    public ArrayByteString(byte[] bytes) {
        hash = 0;
        // getClass on a null argument throws NullPointerException, so a null array fails here
        // instead of on first use.
        bytes.getClass();
        this.bytes = bytes;
    }
    
    @Override
    public byte byteAt(int index) {
        return bytes[index];
    }
    
    @Override
    public void copyTo(int length, byte[] target) {
        // Copies the first length bytes into target starting at index 0 of both arrays.
        System.arraycopy(bytes, 0, target, 0, length);
    }
    
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BaseByteString) || size() != ((BaseByteString) obj).size()) {
            return false;
        }
        // Two empty byte strings are equal whatever their concrete classes.
        if (size() == 0) {
            return true;
        }
        // Any other BaseByteString kind decides equality itself, with this object as the argument.
        if (!(obj instanceof ArrayByteString)) {
            return obj.equals(this);
        }
        ArrayByteString other = (ArrayByteString) obj;
        int thisHash = hash;
        int otherHash = other.hash;
        // Returns false early only when both hash fields are non-zero and different; a zero on
        // either side skips the shortcut.
        if (!(thisHash == 0 || otherHash == 0 || thisHash == otherHash)) {
            return false;
        }
        int size = size();
        if (size > other.size()) {
            throw new IllegalArgumentException("Length too large: " + size + size());
        } else if (size <= other.size()) {
            byte[] otherBytes = other.bytes;
            // The scan starts at each side's getOffset(), so the compared range follows that
            // method; here it returns 0.
            int end = getOffset() + size;
            int thisIndex = getOffset();
            int otherIndex = other.getOffset();
            while (thisIndex < end) {
                if (bytes[thisIndex] != otherBytes[otherIndex]) {
                    return false;
                }
                thisIndex++;
                otherIndex++;
            }
            return true;
        } else {
            StringBuilder sb = new StringBuilder("Ran off end of other: 0, ");
            sb.append(size);
            sb.append(", ");
            sb.append(other.size());
            Failures.fail(sb.toString());
            return false;
        }
    }
    
    public int getOffset() {
        return 0;
    }
    
    public byte internalByteAt(int index) {
        return bytes[index];
    }
    
    @Override
    public final Iterator iterator() {
        return new ByteStringIterator(this);
    }
    
    @Override
    public int size() {
        return bytes.length;
    }
}
