/*
 * ListenerCallback implementation that only holds a CrashlyticsExecutor delegate and declares no
 * methods of its own.
 */
package unnamed;

public class ListenerWrapper implements ListenerRegistry.ListenerCallback {

    public final CrashlyticsExecutor delegate;

    public ListenerWrapper(CrashlyticsExecutor delegate) {
        this.delegate = delegate;
    }
}
