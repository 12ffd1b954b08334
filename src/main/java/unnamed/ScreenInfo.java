/*
 * Holds screen size, color count, viewport size and language, copies set values onto another
 * instance and renders all fields through formatObject. merge treats 0 and an empty or null
 * language as unset: a width of 1080 overwrites the target's width, while 0 leaves it as it was.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class ScreenInfo extends ObjectStringifier {

    public int screenColors;
    public int screenWidth;
    public int screenHeight;
    public int viewportWidth;
    public int viewportHeight;
    public String language;

    /**
     * Writes into other rather than this; other must be a ScreenInfo or the cast throws.
     */
    @Override
    public final void merge(ObjectStringifier other) {
        ScreenInfo dest = (ScreenInfo) other;
        if (this.screenColors != 0) {
            dest.screenColors = this.screenColors;
        }

        if (this.screenWidth != 0) {
            dest.screenWidth = this.screenWidth;
        }

        if (this.screenHeight != 0) {
            dest.screenHeight = this.screenHeight;
        }

        if (this.viewportWidth != 0) {
            dest.viewportWidth = this.viewportWidth;
        }

        if (this.viewportHeight != 0) {
            dest.viewportHeight = this.viewportHeight;
        }

        if (!TextUtils.isEmpty(this.language)) {
            dest.language = this.language;
        }
    }

    /**
     * All six fields go into the map, zeros and a null language included; HashMap gives no fixed
     * key order.
     */
    @Override
    public final String toString() {
        Map<String, Object> params = new HashMap<>();
        params.put("language", this.language);
        params.put("screenColors", this.screenColors);
        params.put("screenWidth", this.screenWidth);
        params.put("screenHeight", this.screenHeight);
        params.put("viewportWidth", this.viewportWidth);
        params.put("viewportHeight", this.viewportHeight);
        return formatObject((Object) params);
    }
}
