/*
 * Holds three flags. followAdditionalWrappers and fallbackEnabled come from a ConfigSource and
 * default to true when absent, and kitKat comes from pda.kitkat(). The no-argument constructor
 * sets all three to true.
 */
package unnamed;

import android.pda;

public class WrapperConfig {
    public boolean followAdditionalWrappers;
    public boolean kitKat;
    public boolean fallbackEnabled;

    public WrapperConfig(ConfigSource source) {
        boolean followWrappers = source.getBoolean("followAdditionalWrappers", true);
        // kitKat is not read from the source; only pda.kitkat() decides it.
        boolean kitkat = pda.kitkat();
        boolean fallbackEnabled = source.getBoolean("", true);
        followAdditionalWrappers = followWrappers;
        kitKat = kitkat;
        this.fallbackEnabled = fallbackEnabled;
    }

    public WrapperConfig() {
        followAdditionalWrappers = true;
        kitKat = true;
        fallbackEnabled = true;
    }
}
