/*
 * An empty abstract base type that carries KeepAnnotation.
 */
package unnamed;

@KeepAnnotation
public abstract class MarkerBase {
}
