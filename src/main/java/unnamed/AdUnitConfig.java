/*
 * Wraps a placement and its JSON settings, marking the unit as a test when instanceType is 2 and
 * reading a per-session ad cap that defaults to 99 when absent.
 */
package unnamed;

import org.json.JSONObject;

public class AdUnitConfig
{
    public boolean isTest;
    public JSONObject json;
    public int maxAdsPerSession;
    public ReportData placement;
    
    public AdUnitConfig(final ReportData placement, final JSONObject json) {
        this.placement = placement;
        this.json = json;
        boolean isTest = false;
        if (json.optInt("instanceType") == 2) {
            isTest = true;
        }
        this.isTest = isTest;
        this.maxAdsPerSession = json.optInt("maxAdsPerSession", 99);
    }
}
