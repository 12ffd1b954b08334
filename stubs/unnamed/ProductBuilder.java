package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Google Analytics v4 ecommerce product (ecommerce.Product): its fields, put into a hit under an index prefix. */
public final class ProductBuilder {
  public final Map<String, String> fields = new HashMap<>();

  public ProductBuilder set(String name, String value) {
    fields.put(name, value);
    return this;
  }

  public Map<String, String> toParams(String prefix) {
    Map<String, String> params = new HashMap<>();
    for (Map.Entry<String, String> e : fields.entrySet()) params.put(prefix + e.getKey(), e.getValue());
    return params;
  }
}
