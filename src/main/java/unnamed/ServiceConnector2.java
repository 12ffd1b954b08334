package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import java.util.Arrays;

/**
 * Binds to and unbinds from services identified by a {@link ConnectionKey}.
 */
public abstract class ServiceConnector2 {

  /**
   * Connection information for a service: action, package, component and flags.
   */
  public static final class ConnectionKey {
    public final String action;
    public final String packageName;
    public final ComponentName component;
    public final int flags;

    /**
     * Creates connection information for the given {@code action} and {@code packageName}; both
     * must be non-empty.
     */
    public ConnectionKey(String action, String packageName, int flags) {
      Preconditions.checkNotEmpty(action);
      this.action = action;
      Preconditions.checkNotEmpty(packageName);
      this.packageName = packageName;
      this.component = null;
      this.flags = flags;
    }

    /**
     * With an action, the Intent is limited to packageName; otherwise it targets the component
     * directly.
     */
    public final Intent toIntent() {
      return action != null
          ? new Intent(action).setPackage(packageName)
          : new Intent().setComponent(component);
    }

    @Override
    public final boolean equals(Object obj) {
      if (this == obj) {
        return true;
      }

      if (!(obj instanceof ConnectionKey)) {
        return false;
      }

      ConnectionKey other = (ConnectionKey) obj;

      // Keys are equal only when all four fields match, so the same action with other flags is a
      // different key.
      return Preconditions.equal(action, other.action)
          && Preconditions.equal(packageName, other.packageName)
          && Preconditions.equal(component, other.component)
          && flags == other.flags;
    }

    @Override
    public final int hashCode() {
      // Hashes the same four fields as equals, as the hashCode contract requires.
      return Arrays.hashCode(new Object[] {action, packageName, component, flags});
    }

    @Override
    public final String toString() {
      return action == null ? component.flattenToString() : action;
    }
  }

  public static final Object lock = new Object();
  public static ServiceConnector2 instance; // It is guarded by lock.

  /**
   * Returns the shared instance, created lazily from the application context.
   */
  public static ServiceConnector2 getInstance(Context context) {
    // The null check and the creation share the lock, so concurrent callers get one instance.
    synchronized (lock) {
      if (instance == null) {
        // The application context is kept so the shared instance does not hold an Activity alive.
        instance = new ServiceConnectorImpl(context.getApplicationContext());
      }

      return instance;
    }
  }

  /**
   * Initiates a bound connection to the {@link ConnectionKey} and returns whether it succeeded.
   */
  public abstract boolean bindService(
      ConnectionKey connectionKey,
      ServiceConnection serviceConnection,
      String inspectorTag);

  /**
   * Unbinds the connection for the {@link ConnectionKey} and {@link ServiceConnection}.
   */
  public abstract void unbindService(
      ConnectionKey connectionKey, ServiceConnection serviceConnection, String inspectorTag);
}
