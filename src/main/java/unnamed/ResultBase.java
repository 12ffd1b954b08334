/*
 * Declares nothing but an empty abstract nested class, Marker.
 */
package unnamed;

public abstract class ResultBase {
   public abstract static class Marker {
   }
}
