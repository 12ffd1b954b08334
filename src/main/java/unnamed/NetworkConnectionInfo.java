/*
 * Immutable pair of a network type and a mobile subtype, either of which may be null, with value
 * equality, a matching hash code and a readable string form.
 */
package unnamed;

public final class NetworkConnectionInfo extends NetworkInfoBase {
    public final NetworkType networkType;
    public final MobileSubtype mobileSubtype;

    public NetworkConnectionInfo(NetworkType networkType, MobileSubtype mobileSubtype) {
        this.networkType = networkType;
        this.mobileSubtype = mobileSubtype;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof NetworkConnectionInfo) {
            NetworkType networkType = this.networkType;
            // Both fields are compared null-safely: two nulls are equal, while null against a
            // value is not. Both fields must match for true.
            if (networkType == null ? ((NetworkConnectionInfo) o).networkType == null : networkType.equals(((NetworkConnectionInfo) o).networkType)) {
                MobileSubtype mobileSubtype = this.mobileSubtype;
                if (mobileSubtype == null ? ((NetworkConnectionInfo) o).mobileSubtype == null : mobileSubtype.equals(((NetworkConnectionInfo) o).mobileSubtype)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public int hashCode() {
        NetworkType networkType = this.networkType;
        int result = 1000003;
        // Computes ((1000003 ^ h1) * 1000003) ^ h2, using 0 for a null field, so the two fields
        // contribute at different positions. With both fields null, the result is 1000003 *
        // 1000003 in wrapping int arithmetic.
        int hash = ((result ^ (networkType == null ? 0 : networkType.hashCode())) * 1000003);
        MobileSubtype subtype = this.mobileSubtype;
        return hash ^ (subtype != null ? subtype.hashCode() : 0);
    }

    @Override
    public String toString() {
        return StringBuilders.of("NetworkConnectionInfo{networkType=").append(this.networkType).append(", mobileSubtype=").append(this.mobileSubtype).append("}").toString();
    }
}
