/*
 * Holds a mutable String-to-Object map that can be merged into another instance and printed
 * through ObjectStringifier.formatObject.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import java.util.HashMap;
import java.util.Map;

public final class MutableMapValue extends ObjectStringifier {
    public final java.util.Map<java.lang.String, java.lang.Object> values;

    @Override
    public final void process(@org.jetbrains.annotations.NotNull unnamed.ObjectStringifier qw) {
        // The cast means any other ObjectStringifier subtype throws ClassCastException, and
        // entries from this map overwrite equal keys in the target.
        unnamed.MutableMapValue target = (unnamed.MutableMapValue) qw;
        Intrinsics.checkNotNull(target);
        target.values.putAll(this.values);
    }

    @Override
    @org.jetbrains.annotations.NotNull
    public final String toString() {
        return unnamed.ObjectStringifier.formatObject((Object) this.values);
    }

    public MutableMapValue() {
        this.values = new HashMap<>();
    }
}
