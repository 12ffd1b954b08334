package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * T is the concrete builder type, so chained setters return the subclass.
 */
public class HitBuilder<T extends HitBuilder> {

  public Map<String, String> params;
  public Map<String, List<ProductBuilder>> productLists;
  public List<PromotionData> promotions;
  public CampaignData campaign;
  public List<ProductBuilder> products;

  public HitBuilder(){
    params = new HashMap<String, String>();
    productLists = new HashMap<String, List<ProductBuilder>>();
    promotions = new ArrayList<PromotionData>();
    products = new ArrayList<ProductBuilder>();
  }

  /**
   * Sets custom dimension or metric for the given index.
   *
   * @param index Index of the custom dimension or metric to be set.
   * @param value Value of the dimension or metric.
   * @return the builder for chaining.
   */
  public T setCustomDimension(int index, String value) {
    return set(indexed("&cd", index), value);
  }

  public final T set(String paramName, String paramValue) {
    // A null name is logged and ignored; a null value is stored as given.
    if (paramName != null) {
      params.put(paramName, paramValue);
    } else {
      Logger.warn("HitBuilder", "HitBuilder.set() called with a null paramName.");
    }
    return (T) this;
  }

  public Map<String, String> build() {
    // Order matters: campaign, promotion and product params overwrite base params with the same
    // name.
    HashMap<String, String> hitParams = new HashMap<String, String>(params);

    if (campaign != null) {
      hitParams.putAll(new HashMap<String, String>(campaign.params));
    }

    int index = 1;
    for (PromotionData promotion : promotions) {
      // Promotions are numbered from 1 in list order; the second one is keyed with index 2.
      hitParams.putAll(promotion.toParams(indexed("&promo", index++)));
    }

    index = 1;

    for (ProductBuilder product : products) {
      hitParams.putAll(product.toParams(indexed("&pr", (index++))));
    }

    index = 1;
    for (Map.Entry<String, List<ProductBuilder>> entry : productLists.entrySet()) {
      List<ProductBuilder> products = entry.getValue();
      // HashMap iteration order decides which list gets which index, not insertion order.
      String listIndex = indexed("&il", index++);

      // Product indexes restart at 1 in each list; each key is the list key followed by the
      // pi-indexed key.
      int productIndex = 1;
      for (ProductBuilder product : products) {
        hitParams.putAll(
                product.toParams(String.valueOf(listIndex).concat(String.valueOf(indexed("pi", productIndex++)))));
      }

      // The list name is stored under the list key plus "nm" only when it is non-empty.
      if (!TextUtils.isEmpty(entry.getKey())) {
        hitParams.put(String.valueOf(listIndex).concat("nm"), entry.getKey());
      }
    }

    return hitParams;
  }

  /** The parameter name for a 1-based index, e.g. "&cd" and 2 give "&cd2"; an index below 1 gives "". */
  public static String indexed(String prefix, int index) {
    if (index < 1) {
      Logger.warn("HitBuilder", "Index out of range for " + prefix + ": " + index);
      return "";
    }
    return prefix + index;
  }
}
