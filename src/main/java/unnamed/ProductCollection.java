/*
 * Collects products, promotions, named impression lists and one product action. It can merge them
 * into another collection or render them as a string through ObjectStringifier.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ProductCollection extends ObjectStringifier {
  public final List<ProductBuilder> products = new ArrayList();
  public final List<Promotion> promotions = new ArrayList();
  public final Map<String, List<ProductBuilder>> impressions = new HashMap();
  public TransactionBuilder productAction;

  /**
   * Appends into other, which must be a ProductCollection or the cast fails. Impressions are
   * merged per key: null products are dropped, a null key is stored under the empty key, and a
   * missing target list is created on first use. The action is copied only when this one is
   * non-null, so a null never clears the target's action.
   */
  @Override public final void process(ObjectStringifier other) {
    ProductCollection target = (ProductCollection) other;
    target.products.addAll(this.products);
    target.promotions.addAll(this.promotions);
    String string;

    for (Map.Entry<String, List<ProductBuilder>> entry2 : this.impressions.entrySet()) {
      string = entry2.getKey();
      Iterator<ProductBuilder> it = entry2.getValue().iterator();
      while (it.hasNext()) {
        ProductBuilder product = it.next();
        if (product != null) {
          if (string == null) {
            string = "";
          }

          if (!target.impressions.containsKey(string)) {
            target.impressions.put(string, new ArrayList<>());
          }
          target.impressions.get(string).add(product);
        }
      }
    }

    final TransactionBuilder action = this.productAction;
    if (action != null) {
      target.productAction = action;
    }
  }

  @Override
  public final String toString() {
    HashMap<Object, Object> objects = new HashMap<>();
    if (!products.isEmpty()) {
      objects.put("products", products);
    }
    if (!promotions.isEmpty()) {
      objects.put("promotions", promotions);
    }
    if (!impressions.isEmpty()) {
      objects.put("impressions", impressions);
    }
    // The collections are left out when empty, but productAction is always included, even when it
    // is null.
    objects.put("productAction", productAction);

    return ObjectStringifier.formatObject((Object) objects);
  }
}
