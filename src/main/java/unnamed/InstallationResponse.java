/*
 * Immutable result of an installation request, carrying a uri, a uri suffix, a refresh token, an
 * auth token and a status code. The constructor copies its arguments into final fields. equals,
 * hashCode and toString all work over those same five fields. Null is a valid value for every
 * field throughout.
 */
package unnamed;

public final class InstallationResponse extends ConfigResult {
    public final String uri;
    public final String uriSuffix;
    public final String refreshToken;
    public final AuthTokenResult authToken;
    public final ConfigResult.Status2 responseCode;

    /**
     * The marker argument is neither stored nor read.
     */
    public InstallationResponse(String uri, String uriSuffix, String refreshToken, AuthTokenResult authToken, ConfigResult.Status2 responseCode, InstallationResponseMarker marker) {
        this.uri = uri;
        this.uriSuffix = uriSuffix;
        this.refreshToken = refreshToken;
        this.authToken = authToken;
        this.responseCode = responseCode;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ConfigResult)) {
            return false;
        }
        ConfigResult that = (ConfigResult) o;
        String str = this.uri;
        // Fields are compared in declaration order and the first mismatch falls through to false.
        // A non-null field uses equals; a null field matches only another null, so two null fields
        // count as equal.
        if (str != null ? str.equals(((InstallationResponse) that).uri) : ((InstallationResponse) that).uri == null) {
            String str2 = this.uriSuffix;
            if (str2 != null ? str2.equals(((InstallationResponse) that).uriSuffix) : ((InstallationResponse) that).uriSuffix == null) {
                String str3 = this.refreshToken;
                if (str3 != null ? str3.equals(((InstallationResponse) that).refreshToken) : ((InstallationResponse) that).refreshToken == null) {
                    AuthTokenResult bl4 = this.authToken;
                    AuthTokenResult bl5 = ((InstallationResponse) that).authToken;
                    if (bl4 != null ? bl4.equals(bl5) : bl5 == null) {
                        ConfigResult.Status2 b3 = this.responseCode;
                        ConfigResult.Status2 b4 = ((InstallationResponse) that).responseCode;
                        if (b3 != null ? b3.equals(b4) : b4 == null) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each field is folded in turn: the running value is multiplied by 1000003, then XORed
        // with the field's hash, using 0 for null. Products wrap around as ordinary int
        // arithmetic.
        int i = 1000003;
        String str = this.uri;
        int hashCode = str == null ? 0 : str.hashCode();
        String str2 = this.uriSuffix;
        // Only the first field is XORed with 1000003 before its multiply; the later steps multiply
        // the running value directly.
        int hashCode2 = (i * (hashCode ^ 1000003)) ^ (str2 == null ? 0 : str2.hashCode());
        String str3 = this.refreshToken;
        int hashCode3 = (i * hashCode2) ^ (str3 == null ? 0 : str3.hashCode());
        AuthTokenResult bl = this.authToken;
        int hashCode4 = (i * hashCode3) ^ (bl == null ? 0 : bl.hashCode());
        ConfigResult.Status2 b = this.responseCode;
        int hashCode5 = i * hashCode4;
        return hashCode5 ^ (b == null ? 0 : b.hashCode());
    }

    @Override
    public String toString() {
        // uri and uriSuffix are printed back to back under the single uri label.
        return "InstallationResponse{uri=" + this.uri + "" + this.uriSuffix + ", refreshToken=" + this.refreshToken + ", authToken=" + this.authToken + ", responseCode=" + this.responseCode + "}";
    }
}
