/*
 * Resumes a suspended owner.continueWith call. t stores the result, sets the sign bit of
 * labelBits, and calls continueWith again with two nulls and this continuation, returning its
 * result.
 */
package unnamed;

public final class SuspendResultContinuation extends an0 {
   public Object spilledValue;
   public Throwable spilledError;
   public int spilledIndex;
   public Object result;
   public int labelBits;
   public final ResultOwner owner;

   public SuspendResultContinuation(ResultOwner owner, an0 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object t(Object result) {
      this.result = result;
      this.labelBits |= Integer.MIN_VALUE;
      return this.owner.continueWith(null, null, this);
   }
}
