package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the campaign parameters a Google Analytics v4 hit builder carries (HitBuilders.HitBuilder's campaign map). */
public final class CampaignData {
  public final Map<String, String> params = new HashMap<>();
}
