/*
 * Holds one shared TrackingActions instance, created once at class load.
 */
package unnamed;

public final class ConfigHolder2 {
    public static final TrackingActions DEFAULT = new TrackingActions();
}
