/*
 * Holds reusable Rect objects and a density, and converts a rectangle by passing each edge with
 * the density to Utils.a. setRectIfChanged rebuilds a rectangle from position and size only when
 * an edge differs, and then refreshes its scaled copy.
 */
package unnamed;

import android.graphics.Rect;

import com.explorestack.iab.utils.Utils;

public class RectScaler {
   public final Rect sourceRect;
   public final Rect targetRect;
   public final Rect clipRect;
   public final Rect paddingRect;
   public final Rect marginRect;
   public final Rect boundsRect;
   public final Rect visibleRect;
   public final Rect scratchRect;
   public final float density;

   public RectScaler(float density) {
      this.density = density;
      this.sourceRect = new Rect();
      this.targetRect = new Rect();
      this.clipRect = new Rect();
      this.paddingRect = new Rect();
      this.marginRect = new Rect();
      this.boundsRect = new Rect();
      this.visibleRect = new Rect();
      this.scratchRect = new Rect();
   }

   public void scaleRect(Rect rect, Rect scaled) {
      scaled.set(Utils.a(rect.left, this.density), Utils.a(rect.top, this.density), Utils.a(rect.right, this.density), Utils.a(rect.bottom, this.density));
   }

   /**
    * Returns false and leaves both rectangles untouched when the edges already match. For example,
    * rect (10,20,110,70) with left 10, top 20, width 100 and height 50 is unchanged. Any
    * difference resets rect, rewrites scaled and returns true.
    */
   public final boolean setRectIfChanged(Rect rect, Rect scaled, int left, int top, int width, int height) {
      int value = rect.left;
      if (value == left) {
         value = rect.top;
         if (value == top) {
            value = left + width;
            if (value == rect.right) {
               value = top + height;
               if (value == rect.bottom) {
                  return false;
               }
            }
         }
      }

      // Width and height become right and bottom here; for example, left 10 with width 100 gives
      // right 110.
      rect.set(left, top, width + left, height + top);
      this.scaleRect(rect, scaled);
      return true;
   }
}
