/*
 * Holds a non-null TrackingAction array, kept as passed without copying.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class TrackingActions {
   public final TrackingAction[] actions;

   public TrackingActions(TrackingAction... array) {
      Intrinsics.checkNotNullParameter(array, "array");
      this.actions = array;
   }
}
