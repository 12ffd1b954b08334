/*
 * An immutable three-part version whose parts must each be 0 to 255. The parts are packed into one
 * int (major in bits 16 to 23, minor 8 to 15, patch 0 to 7), and that int alone drives ordering,
 * equality and hashing; BASE is 1.4.0.
 */
package unnamed;

public final class Version implements Comparable {
    public static final Version BASE = new Version(1, 4, 0);
    public final int major;
    public final int minor;
    public final int patch;
    public final int number;

    public Version(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        // An out-of-range part throws. For example, 1.4.0 packs to 65536 + 1024 + 0 = 66560.
        if ((0 <= major && 255 >= major) && (0 <= minor && 255 >= minor) && (0 <= patch && 255 >= patch)) {
            number = (major << 16) + (minor << 8) + patch;
        } else {
            throw new IllegalArgumentException("Version components are out of range: "
                    + major + '.' + minor + '.' + patch);
        }
    }

    @Override
    public int compareTo(Object other) {
        Version version = (Version) other;
        Intrinsics.c(version, "other");
        // Packed values stay below 2^24, so this subtraction cannot overflow.
        return number - version.number;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            return other instanceof Version && number == ((Version) other).number;
        }
    }

    @Override
    public int hashCode() {
        return number;
    }

    @Override
    public String toString() {
        return major + "." + minor + "." + patch;
    }
}
