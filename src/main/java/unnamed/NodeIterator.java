package unnamed;

import java.util.Iterator;

/**
 * A read-only iterator over a trie, keeping one cursor per level.
 */
public abstract class NodeIterator implements Iterator, ReadOnlyMarker {

  public final NodeCursor[] stacks;
  public int currentIndex;
  public boolean hasMore;

  public NodeIterator(TrieNode root, final NodeCursor[] stacks) {
    this.stacks = stacks;
    hasMore = true;

    final var array = root.entries;
    // The data part holds two slots per bit set in dataMap; for example, 3 bits give dataSize 6.
    // Slots past that hold child nodes, which locate casts to TrieNode.
    stacks[0].reset(array, 2 * Integer.bitCount(root.dataMap), 0);

    currentIndex = 0;

    // Positions on the first element so that hasNext is correct before the first next call. An
    // empty trie ends with hasMore false.
    advance();
  }

  // Moves to the next level that still has an element, or ends the iteration.
  public final void advance() {
    final int index = currentIndex;
    var stack = stacks[index];

    // The current level still has data, so nothing moves.
    if (stack.position < stack.dataSize) {
      return;
    }

    for (int i = index; i > -1; i--) {
      int level = locate(i);
      if (level == -1) {
        stack = stacks[i];
        // Step past the child node just exhausted and search this level again.
        if (stack.position < stack.buffer.length) {
          stack.position++;
          level = locate(i);
        }
      }
      if (level != -1) {
        currentIndex = level;
        return;
      }
      // this level is exhausted: move the parent on and clear this one
      if (i > 0) {
        stacks[i - 1].position++;
      }
      stacks[i].reset(TrieNode.EMPTY.entries, 0, 0);
    }
    // Every level, including the root, is exhausted.
    hasMore = false;
  }

  // Returns the level holding the next element at or below the given one, or -1.
  public final int locate(int index) {
    var stack = stacks[index];
    if (stack.position < stack.dataSize) {
      return index;
    }
    if (stack.position < stack.buffer.length) {
      final Object o = stack.buffer[stack.position];
      final TrieNode node = (TrieNode) o;

      // the deepest level takes all of the node's entries
      if (index == 6) {
        stacks[index + 1].reset(node.entries, node.entries.length, 0);
      } else {
        stacks[index + 1].reset(node.entries, Integer.bitCount(node.dataMap) * 2, 0);
      }

      // The recursion descends one level per call. Reaching level 6 resets stacks[7], so the
      // cursor array needs at least 8 entries.
      return locate(index + 1);
    }
    return -1;
  }

  @Override
  public final boolean hasNext() {
    return this.hasMore;
  }

  @Override
  public Object next() {
    if (!hasMore) {
      // After the end, the outcome rests on Iterators.exhausted; if it returns, null is returned.
      Iterators.exhausted();
      return null;
    }
    final Object result = stacks[currentIndex].next();

    // Advancing before returning keeps hasMore accurate for the following hasNext call.
    advance();

    return result;
  }

  @Override
  public void remove() {
    throw new UnsupportedOperationException("Operation is not supported for read-only collection");
  }
}
