/*
 * Holds one concurrent map of entries, created empty by either constructor.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class ConcurrentRegistry {
   public final ConcurrentHashMap entries;

   public ConcurrentRegistry() {
      this.entries = new ConcurrentHashMap<>(16);
   }

   public ConcurrentRegistry(RegistrySource name) {
      this.entries = new ConcurrentHashMap<>();
   }
}
