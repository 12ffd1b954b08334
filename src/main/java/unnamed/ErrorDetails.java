/*
 * Carries an error description and a fatal flag, and can overlay its set values onto another
 * instance or render them as a formatted map.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;

public final class ErrorDetails extends ObjectStringifier {
    public String description;
    public boolean fatal;

    /**
     * Copies only values that are set: a non-empty description overwrites the target's, and fatal
     * is copied only when true, so a fatal target is never cleared back to false. A false flag
     * with an empty description leaves the target unchanged. The argument must be an ErrorDetails
     * or the cast throws ClassCastException.
     */
    @Override
    public final void merge(ObjectStringifier other) {
        ErrorDetails target;
        copyFatal:
        {
            target = (ErrorDetails) other;
            if (!TextUtils.isEmpty(this.description)) {
                target.description = this.description;
                if (this.fatal) {
                    break copyFatal;
                }
            }

            if (!this.fatal) {
                return;
            }
        }

        target.fatal = this.fatal;
    }

    @Override
    public final String toString() {
        HashMap map = new HashMap();
        map.put("description", this.description);
        map.put("fatal", this.fatal);
        return formatObject(map);
    }
}
