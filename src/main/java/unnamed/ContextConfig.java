/*
 * Pairs a fixed Context with a mutable label and an initialized flag that starts false.
 */
package unnamed;

import android.content.Context;

public class ContextConfig {

    public boolean initialized = false;

    public final Context context;
    public String label;

    public ContextConfig(Context context) {
        this.context = context;
    }
}
