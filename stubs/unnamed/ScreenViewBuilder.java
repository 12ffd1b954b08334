package unnamed;

/** Stand-in for the Google Analytics v4 screen view hit builder (HitBuilders.ScreenViewBuilder). */
public class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
  public ScreenViewBuilder() {
    set("&t", "screenview");
  }
}
