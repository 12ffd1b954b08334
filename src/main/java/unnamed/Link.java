package unnamed;

public final class Link {
   public String text;
   public String href;
   public boolean external;

   public Link(String text, String href, boolean external) {
      NullChecks.checkParameterNotNull(href, "href");
      this.text = text;
      this.href = href;
      this.external = external;
   }
}
