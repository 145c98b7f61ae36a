/*
 * Comparable ordering with two shared instances: kind 0 compares naturally and any other kind
 * compares in reverse. reverse2 switches between the two instances, and toString names them.
 */
package unnamed;

import java.io.Serializable;

public final class NaturalOrdering extends BaseOrdering implements Serializable {
      public static final NaturalOrdering NATURAL = new NaturalOrdering(0);
      public static final NaturalOrdering REVERSE_NATURAL = new NaturalOrdering(1);
      public final int kind;

      public NaturalOrdering(int kind) {
         super(0);
         this.kind = kind;
      }

      @Override
      public final BaseOrdering reverse2() {
         switch (kind) {
            case 0:
               return REVERSE_NATURAL;
            default:
               return NATURAL;
         }
      }

      @Override
      public final int compare(Object leftObject, Object rightObject) {
         switch (kind) {
            case 0: {
               Comparable left = (Comparable) leftObject;
               Comparable right = (Comparable) rightObject;
               // Both getClass calls throw NullPointerException on a null argument before
               // compareTo runs.
               left.getClass();
               right.getClass();
               return left.compareTo(right);
            }
            default: {
               Comparable left = (Comparable) leftObject;
               Comparable right = (Comparable) rightObject;
               left.getClass();
               // Only left is null-checked; identical references return 0 without calling
               // compareTo, and otherwise the arguments are swapped to reverse the order.
               return left == right ? 0 : right.compareTo(left);
            }
         }
      }

      @Override
      public final String toString() {
         switch (kind) {
            case 0:
               return "Ordering.natural()";
            default:
               return "Ordering.natural().reverse()";
         }
      }
   }
