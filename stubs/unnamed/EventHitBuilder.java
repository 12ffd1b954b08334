package unnamed;

/** Stand-in for the Google Analytics v4 event hit builder (HitBuilders.EventBuilder); it may carry a product action. */
public class EventHitBuilder extends HitBuilder<EventHitBuilder> {
  public TransactionBuilder productAction;

  public EventHitBuilder() {
    set("&t", "event");
  }

  @Override public java.util.Map<String, String> build() {
    java.util.Map<String, String> hit = super.build();
    if (productAction != null) hit.putAll(productAction.fields);
    return hit;
  }
}
