/*
 * Listener taking untyped event values and exposing its CallContext.
 */
package unnamed;

public interface ContextualListener<T> {
    void onEvent(Object value);

    CallContext getContext();
}
