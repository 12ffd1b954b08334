/*
 * Immutable token result with creation and expiration timestamps, compared and hashed on all three
 * fields and printed under the label InstallationTokenResult.
 */
package unnamed;

public final class on3 extends ao3 {
    public final String token;
    public final long tokenCreationTimestamp;
    public final long tokenExpirationTimestamp;

    /**
     * Parameter order puts expiration before creation, the reverse of the field order in toString.
     */
    public on3(String token, long tokenExpirationTimestamp, long tokenCreationTimestamp, on3$a builder) {
        this.token = token;
        this.tokenExpirationTimestamp = tokenExpirationTimestamp;
        this.tokenCreationTimestamp = tokenCreationTimestamp;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = true;
        if (obj == this) {
            return true;
        }
        // Equal only when the token strings match and both timestamps are identical.
        if (obj instanceof ao3) {
            ao3 other = (ao3) obj;
            if (!this.token.equals(((on3) other).token) || this.tokenExpirationTimestamp != ((on3) other).tokenExpirationTimestamp || this.tokenCreationTimestamp != ((on3) other).tokenCreationTimestamp) {
                result = false;
            }
            return result;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the fields by repeated XOR and multiplication by 1000003. Each long is folded
        // to an int by XORing its high and low 32 bits, so equal objects hash alike.
        int hashCode = (this.token.hashCode() ^ 1000003) * 1000003;
        long expiration = this.tokenExpirationTimestamp;
        long creation = this.tokenCreationTimestamp;
        return ((hashCode ^ ((int) (expiration ^ (expiration >>> 32)))) * 1000003) ^ ((int) ((creation >>> 32) ^ creation));
    }

    @Override
    public String toString() {
        StringBuilder newBuilder = StringUtils.newBuilder("InstallationTokenResult{token=");
        newBuilder.append(this.token);
        newBuilder.append(", tokenExpirationTimestamp=");
        newBuilder.append(this.tokenExpirationTimestamp);
        newBuilder.append(", tokenCreationTimestamp=");
        newBuilder.append(this.tokenCreationTimestamp);
        newBuilder.append("}");
        return newBuilder.toString();
    }
}
