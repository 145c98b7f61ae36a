/*
 * Measures a ti2 layout node and records alignment-line values on it. measure takes a k72 from q0,
 * keeps values derived from it only the first time, then calls t0().O.b(). setAlignmentLine keeps
 * a table in the node's u field: a cr1 key array c, a float value array d and a byte status array
 * e, with b entries in use.
 */
package unnamed;

import java.util.Arrays;

public final class NodeMeasurer implements hy0 {
   public boolean measured;
   public final ti2 layoutNode;
   public long cachedWidth;
   public long cachedHeight;

   public NodeMeasurer(ti2 layoutNode) {
      this.layoutNode = layoutNode;
      // Sentinel value marking that nothing has been measured yet
      this.cachedWidth = 9223372034707292159L;
      this.cachedHeight = 0L;
   }

   @Override
   public final float b() {
      return this.layoutNode.b();
   }

   @Override
   public final float q() {
      return this.layoutNode.q();
   }

   public final k72 measure() {
      this.measured = true;
      final ti2 layout = this.layoutNode;
      k72 placeable = layout.q0();
      // Runs only while cachedWidth still holds the constructor's sentinel, so later calls keep
      // the first measurement's values.
      if (l02.a(this.cachedWidth, 9223372034707292159L)) {
         this.cachedWidth = u61.S(placeable.a(0L));
         this.cachedHeight = placeable.G();
      }

      layout.t0().O.b();
      return placeable;
   }

   public final void setAlignmentLine(cr1 line, float value) {
      hi alignmentLines = this.layoutNode.u;
      if (alignmentLines == null) {
         alignmentLines = new hi();
         this.layoutNode.u = alignmentLines;
      }

      // A negative index is the not-found case that appends a new entry.
      int index = ik.u0((cr1[]) alignmentLines.c, line);
      if (index < 0) {
         int size = alignmentLines.b;
         cr1[] keys = (cr1[]) alignmentLines.c;
         // When full, all three arrays double together and stay parallel; for example, 4 used of 4
         // grows to 8.
         if (size == keys.length) {
            int newSize = size * 2;
            alignmentLines.c = (cr1[]) Arrays.copyOf(keys, newSize);
            alignmentLines.d = Arrays.copyOf((float[]) alignmentLines.d, newSize);
            alignmentLines.e = Arrays.copyOf((byte[]) alignmentLines.e, newSize);
         }

         ((cr1[]) alignmentLines.c)[size] = line;
         ((byte[]) alignmentLines.e)[size] = (byte) 3;
         ((float[]) alignmentLines.d)[size] = value;
         alignmentLines.b += 1;
      } else {
         float[] floatArray = (float[]) alignmentLines.d;
         boolean changed = false;
         // A changed value gets status 1, and an equal value turns status 2 into 0 while leaving
         // any other status; a new line gets status 3.
         if (floatArray[index] != value) {
            changed = true;
         }

         if (changed) {
            floatArray[index] = value;
            ((byte[]) alignmentLines.e)[index] = (byte) 1;
         } else if (((byte[]) alignmentLines.e)[index] == (byte) 2) {
            ((byte[]) alignmentLines.e)[index] = (byte) 0;
         }

      }
   }
}
