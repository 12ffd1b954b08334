package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Registry of message extensions with a shared, empty instance.
 */
public final class ExtensionRegistryLite {
    public static final ExtensionRegistryLite b;

    public final Map<IdentityKey, GeneratedMessageLite.d<?, ?>> a;

    static {
        try {
            // A missing class is ignored, so this runs without the full protobuf runtime.
            Class.forName("com.google.protobuf.Extension");
        } catch (ClassNotFoundException e) {
            // The class is optional.
        }
        // Shared instance backed by an immutable empty map.
        b = new ExtensionRegistryLite(true);
    }

    /**
     * Returns the registry provided by the generated registry class if one is present,
     * otherwise the shared empty instance.
     */
    public static ExtensionRegistryLite a() {
        Class<?> extClass = GeneratedRegistryLoader.generatedRegistryClass;
        if (extClass != null) {
            try {
                // Any reflective failure, including a missing method, falls back to b.
                return (ExtensionRegistryLite) extClass.getDeclaredMethod("getEmptyRegistry").invoke(null);
            } catch (Exception e) {
                // Fall back to the empty instance.
            }
        }
        return b;
    }

    /** Construct a new, empty instance. */
    public ExtensionRegistryLite() {
        this.a = new HashMap<>();
    }

    /** Constructs an instance backed by an immutable empty map. */
    public ExtensionRegistryLite(boolean empty) {
        // The flag is not read; this always yields the immutable empty map.
        this.a = Collections.emptyMap();
    }
}
