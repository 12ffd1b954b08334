/*
 * Mutable link record with display text, target and an external flag; only href is null-checked.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class Link {
   public String text;
   public String href;
   public boolean external;

   public Link(String text, String href, boolean external) {
      Intrinsics.checkNotNullParameter(href, "href");
      this.text = text;
      this.href = href;
      this.external = external;
   }
}
