package unnamed;

public final class TrackingActions {
   public final TrackingAction[] actions;

   public TrackingActions(TrackingAction... array) {
      NullChecks.checkParameterNotNull(array, "array");
      this.actions = array;
   }
}
