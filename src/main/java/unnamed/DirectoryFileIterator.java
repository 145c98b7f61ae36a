/*
 * Walks one directory level. The first call returns the root, and later calls return its listed
 * children one by one, listing them only on the second call.
 */
package unnamed;

import java.io.File;

public final class DirectoryFileIterator extends FileWalkState {
  public boolean started;
  public File[] children;
  public int index;

  public DirectoryFileIterator(File root) {
    super(root);
  }

  // Returns the directory itself first, then each of its children, then null.
  @Override
  public final File nextFile() {
    File file;
    if (!started) {
      file = root;
      started = true;
    } else {
      if (children == null || index < children.length) {
        if (children == null) {
          children = root.listFiles();
          // A null listing returns null and leaves children null, so the next call lists again. An
          // empty listing is kept, so later calls return null straight away.
          if (children == null || children.length == 0) {
            return null;
          }
        }
        file = children[index++];
      } else {
        file = null;
      }
    }
    return file;
  }
}
