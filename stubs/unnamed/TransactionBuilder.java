package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Google Analytics v4 ecommerce product action (ecommerce.ProductAction): its action and fields. */
public final class TransactionBuilder {
  public final Map<String, String> fields = new HashMap<>();

  public TransactionBuilder(String action) {
    fields.put("&pa", action);
  }

  public TransactionBuilder set(String name, String value) {
    fields.put(name, value);
    return this;
  }
}
