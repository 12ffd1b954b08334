/*
 * Parses a product JSON string into read-only fields, deriving three price forms from the first
 * number in the price text. Missing keys come back from optString as empty strings, so no parsed
 * field is null. The currency code is only validated with a warning, and any failure, including
 * malformed JSON, escapes the constructor unwrapped.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import kotlin.jvm.internal.Intrinsics;

public final class SkuDetails {
  public final String type;
  public final BigDecimal priceAmount;
  public final String title;
  public final String currencyCode;
  public final String formattedPrice;
  public final String displayPrice;
  public final String price;
  /**
   * Only json stays mutable; toString prints it right after the id and type.
   */
  public String json;
  public final String productId;
  /**
   * Matches digits optionally followed by a comma or dot and more digits; group 1 holds the whole
   * part and group 2 the fraction.
   */
  public static final Pattern PRICE_PATTERN = Pattern.compile("(\\d+)(?:[,.](\\d+))?", 0);

  public final String getProductId() {
    return this.productId;
  }

  public SkuDetails(String json) {
    try {
      Intrinsics.checkNotNullParameter(json, "json");
      this.json = json;
      JSONObject obj = new JSONObject(this.json);
      String productId = obj.optString("productId");
      Intrinsics.checkNotNullExpressionValue(productId, "obj.optString(\"productId\")");
      this.productId = productId;
      String type = obj.optString("type");
      Intrinsics.checkNotNullExpressionValue(type, "obj.optString(\"type\")");
      this.type = type;
      String currencyCode = obj.optString("price_currency_code");
      Intrinsics.checkNotNullExpressionValue(currencyCode, "obj.optString(\"price_currency_code\")");
      this.currencyCode = currencyCode;
      // An unknown code only logs a warning naming the locale's currency; currencyCode keeps the
      // original value.
      try {
        Currency.getInstance(this.currencyCode);
      } catch (IllegalArgumentException e) {
        Locale locale = Locale.getDefault();
        Currency currency = Currency.getInstance(locale);
        Logger.warn(this, StringBuilders.create("Cannot get Currency instance for code: '")
                .append(this.currencyCode)
                .append("'. Using default currency (")
                .append(currency)
                .append(") for user's locale (")
                .append(locale)
                .append(") // ")
                .append(this.json)
                .toString());
      }

      String price = obj.optString("price");
      Intrinsics.checkNotNullExpressionValue(price, "obj.optString(\"price\")");
      this.price = price;
      Matcher matcher = PRICE_PATTERN.matcher(this.price);
      // find takes the first match; for example, US$4.99 gives formattedPrice 4.99, displayPrice
      // 4.99 and priceAmount 4.99.
      if (matcher.find()) {
        String formattedPrice = matcher.group();
        Intrinsics.checkNotNullExpressionValue(formattedPrice, "matcher.group()");
        this.formattedPrice = formattedPrice;
        String group1 = matcher.group(1);
        String group2 = matcher.group(2);
        if (group2 != null && group2.length() != 0) {
          boolean isZeros = true;
          for (int index = 0; index < group2.length(); index++) {
            if (group2.charAt(index) != '0') {
              isZeros = false;
              break;
            }
          }

          // An all-zero fraction is dropped for display; for example, 5,00 shows 5 while
          // priceAmount becomes 5.00.
          if (isZeros) {
            Intrinsics.checkNotNullExpressionValue(group1, "group1");
            this.displayPrice = group1;
          } else {
            this.displayPrice = this.formattedPrice;
          }
        } else {
          // Without a fraction, the whole digits serve as both the display text and the amount,
          // for example 300.
          Intrinsics.checkNotNullExpressionValue(group1, "group1");
          this.displayPrice = group1;
        }

        // The separator is rebuilt as a dot, so a comma in the source still parses as a
        // BigDecimal.
        this.priceAmount = new BigDecimal(
                StringBuilders.create(group1)
                        .append(group2 != null ? "." + group2 : "")
                        .toString());
      } else {
        Logger.warn(this, StringBuilders.create("Wrong price format: ")
                .append(this.price)
                .append(" // ")
                .append(this.json)
                .toString());
        // With no digits at all, including an empty price, the raw text goes into both price
        // strings and the amount is zero.
        this.displayPrice = this.formattedPrice = this.price;
        BigDecimal amount = BigDecimal.valueOf(.0d);
        Intrinsics.checkNotNullExpressionValue(amount, "BigDecimal.valueOf(.0)");
        this.priceAmount = amount;
      }

      String title = obj.optString("title");
      Intrinsics.checkNotNullExpressionValue(title, "obj.optString(\"title\")");
      this.title = title;
      Intrinsics.checkNotNullExpressionValue(obj.optString("description"), "obj.optString(\"description\")");
    } catch (Throwable thrown) {
      // Whatever was thrown reaches the caller unwrapped, whether a JSONException from malformed
      // input or the null check's exception for null json.
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public String toString() {
    return StringBuilders.create("SkuDetails(").append(this.productId).append("; ").append(this.type).append(')')
            .append(this.json).toString();
  }

  // Rethrows checked exceptions such as JSONException without declaring them.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
