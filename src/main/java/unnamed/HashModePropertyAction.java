package unnamed;

import java.security.PrivilegedAction;

/** Reads the system property naming the hash mode (a HashProviders.HashMode) for hash maps. */
public final class HashModePropertyAction implements PrivilegedAction<String> {
    @Override
    public String run() {
        return System.getProperty("hppc.bitmixer");
    }
}
