package unnamed;

import java.security.PrivilegedAction;

/** Reads the system property that fixes the hash seed for hash maps (unset: a seed from the clock). */
public final class SeedPropertyAction implements PrivilegedAction<String> {
    @Override
    public String run() {
        return System.getProperty("hppc.seed", SeedConfig.UNAVAILABLE);
    }
}
