/*
 * An empty CallbackMarker implementation with KeepAnnotation and no state or methods.
 */
package unnamed;

@KeepAnnotation
public final class NoOpCallback implements CallbackMarker { }
