package unnamed;

import java.util.Iterator;

/**
 * Creates iterators over character sequences for a given context.
 */
public interface IteratorFactory {
  /**
   * Returns an iterator over the given sequence.
   *
   * @param context the context the iterator is created for.
   * @param seq the sequence to iterate over.
   */
  Iterator iterate(IteratorContext context, CharSequence seq);
}
