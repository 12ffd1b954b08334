package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Google Analytics v4 ecommerce promotion (ecommerce.Promotion): its fields, put into a hit under an index prefix. */
public final class PromotionData {
  public final Map<String, String> fields = new HashMap<>();

  public Map<String, String> toParams(String prefix) {
    Map<String, String> params = new HashMap<>();
    for (Map.Entry<String, String> e : fields.entrySet()) params.put(prefix + e.getKey(), e.getValue());
    return params;
  }
}
