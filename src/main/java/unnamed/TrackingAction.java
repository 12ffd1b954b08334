/*
 * Base for actions identified by a tag and an icon resource, carrying flags and an enabled switch.
 * Every construction, including each subclass instance, increments the static instanceCount.
 */
package unnamed;

import briretro.reedy.R;
import kotlin.jvm.internal.Intrinsics;

public abstract class TrackingAction {
    public final boolean enabled;

    public final int flags;

    public final int iconRes;

    public final String tag;

    public TrackingAction(String tag, int iconRes, int flags, boolean enabled, int defaultsMask) {
        Intrinsics.checkNotNullParameter(tag, "tag");

        // Bits 4 and 8 of defaultsMask select the default flags and enabled values
        int flagsValue = (defaultsMask & 4) != 0 ? 0 : flags;
        boolean enabledValue = (defaultsMask & 8) != 0 ? false : enabled;

        this.tag = tag;
        this.iconRes = iconRes;
        this.flags = flagsValue;
        this.enabled = enabledValue;
        instanceCount++;
    }

    public static int instanceCount;

    /**
     * A defaultsMask of 12 sets both bit 4 and bit 8, so SHARE gets flags 0 and enabled false
     * whatever values are passed.
     */
    public static final TrackingAction SHARE = new TrackingAction(
            "ACTION_SEND",
            R.drawable.ic_menu_share,
            0,
            false,
            12
    ) {};
}
