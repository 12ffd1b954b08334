/*
 * A BaseDivider built with a fixed resource id passed to its superclass; the four-argument
 * constructor falls back to the two-argument one.
 */
package briretro.reedy.core.views;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.BaseDivider;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ThinDivider extends BaseDivider {

    // Default-argument constructor: bit 2 of the mask drops attrs.
    public ThinDivider(Context context, AttributeSet attrs, int defaultsMask, DefaultConstructorMarker marker) {
        this(context, (defaultsMask & 2) != 0 ? null : attrs);
    }

    public ThinDivider(Context context, AttributeSet attrs) {
        super(context, attrs, 2131099757);
    }
}
