/*
 * Declares a final, annotated subclass of MarkerBase that adds no members.
 */
package unnamed;

@KeepAnnotation
public final class ConcreteMarker extends MarkerBase {
}
