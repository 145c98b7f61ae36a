/*
 * Growable list of primitive longs: add writes at size and grows the backing array when needed,
 * and equals, hashCode and toString look only at the first size elements, ignoring spare capacity.
 */
package unnamed;

import java.util.Arrays;

public final class LongArrayList {
    public int size;
      public long[] data;

      public LongArrayList(int initialCapacity) {
         // A capacity of 0 shares LongArrays.EMPTY instead of allocating.
         this.data = initialCapacity == 0 ? LongArrays.EMPTY : new long[initialCapacity];
      }

      public final void add(long element) {
         int request = this.size + 1;
         if (this.data.length < request) {
            // Grows to the larger of one more slot and 1.5 times the length: 16 becomes 24, while
            // an empty array grows 1, 2, 3, 4, 6.
            this.data = Arrays.copyOf(this.data, Math.max(request, this.data.length * 3 / 2));
         }

         this.data[this.size] = element;
         ++this.size;
      }

      @Override
      public final boolean equals(Object other) {
         if (other instanceof LongArrayList) {
            LongArrayList otherList = (LongArrayList) other;
            if (otherList.size == size) {
               long[] values = data;
               long[] otherValues = otherList.data;
               // An empty range has first greater than last, so two empty lists are equal.
               IntSpan span = RangeUtils.until(0, size);
               int first = span.first;
               int last = span.last;
               if (first <= last) {
                  int index = first;

                  while (values[index] == otherValues[index]) {
                     if (index == last) {
                        return true;
                     }

                     ++index;
                  }

                  return false;
               }

               return true;
            }
         }

         return false;
      }

      @Override
      public final int hashCode() {
         long[] values = data;
         int count = size;
         int hash = 0;

         for (int index = 0; index < count; ++index) {
            // Each element's hash is added with no position weighting, and only elements equals
            // compares are included, so equal lists hash alike.
            hash += Long.hashCode(values[index]) * 31;
         }

         return hash;
      }

      @Override
      public final String toString() {
         StringBuilder builder = new StringBuilder();
         builder.append("[");
         long[] values = data;
         int count = size;

         // Prints elements separated by ", " inside brackets, as in [1, 2, 3].
         for (int index = 0; index < count; ++index) {
            long element = values[index];
            if (index == -1) {
               builder.append("...");
               return builder.toString();
            }

            if (index != 0) {
               builder.append(", ");
            }

            builder.append(element);
         }

         builder.append("]");
         return builder.toString();
      }

      public LongArrayList() {
         this(16);
      }
   }
