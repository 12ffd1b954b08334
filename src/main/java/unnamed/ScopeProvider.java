/*
 * Lazily created process-wide instance that holds a set of MicroContainer listeners.
 */
package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ScopeProvider {

  public static volatile ScopeProvider instance;

  public final Set<MicroContainer> listeners = new HashSet<MicroContainer>();

  /**
   * Uses double-checked locking on the volatile instance field, so concurrent first calls create
   * only one object.
   */
  public static ScopeProvider getInstance() {
    ScopeProvider localInstance = instance;
    if (localInstance == null) {
      synchronized (ScopeProvider.class) {
        localInstance = instance;
        if (localInstance == null) {
          instance = localInstance = new ScopeProvider();
        }
      }
    }
    return localInstance;
  }

  /**
   * Returns an unmodifiable view. Callers cannot change the set through it, but it is not a copy.
   */
  public Set<MicroContainer> getListeners() {
    synchronized (listeners) {
      return Collections.unmodifiableSet(listeners);
    }
  }
}
