/*
 * Immutable value made of a token string, an expiration timestamp and a response code, with
 * equality, hashing and a readable form over all three. The nested Builder collects the fields and
 * build creates the instance, failing when no expiration timestamp was set. Token and response
 * code may stay null.
 */
package unnamed;

public final class AuthToken extends AuthTokenBase {
    public final String token;

    public final AuthTokenBase.ResponseCode responseCode;

    public final long expirationTimestamp;

    public final String toString() {
        // Prints the timestamp under the label tokenExpirationTimestamp, the same name the builder
        // uses in its error message.
        return "TokenResult{token=" + this.token + ", tokenExpirationTimestamp=" + this.expirationTimestamp + ", responseCode=" + this.responseCode + "}";
    }

    public final boolean equals(Object other) {
        boolean result = true;
        if (other == this) {
            return true;
        } else if (!(other instanceof AuthTokenBase)) {
            return false;
        } else {
            AuthTokenBase that = (AuthTokenBase)other;
            String token = this.token;
            // Two null tokens count as equal; a null on one side only makes the objects differ,
            // and the response code is compared the same way below.
            if (token == null) {
                if (((AuthToken)that).token != null) {
                    return false;
                }
            } else if (!token.equals(((AuthToken)that).token)) {
                return false;
            }

            if (this.expirationTimestamp != ((AuthToken)that).expirationTimestamp) {
                return false;
            } else {
                AuthTokenBase.ResponseCode code = this.responseCode;
                if (code == null) {
                    if (((AuthToken)that).responseCode != null) {
                        result = false;
                    }
                } else {
                    result = code.equals(((AuthToken)that).responseCode);
                }

                return result;
            }
        }
    }

    public final int hashCode() {
        String token = this.token;
        int responseHash = 0;
        int tokenHash;
        if (token == null) {
            tokenHash = 0;
        } else {
            tokenHash = token.hashCode();
        }

        long expiration = this.expirationTimestamp;
        // Folds the 64-bit timestamp into an int by XOR of its high and low halves; 4294967297
        // (high half 1, low half 1) folds to 0.
        int expirationHash = (int)(expiration ^ expiration >>> 32);
        AuthTokenBase.ResponseCode code = this.responseCode;
        if (code != null) {
            responseHash = code.hashCode();
        }

        // Fields are mixed in the order equals compares them, each combined with the 1000003
        // multiplier; a null field adds 0.
        return (((tokenHash ^ 1000003) * 1000003 ^ expirationHash) * 1000003) ^ responseHash;
    }

    /**
     * Package-private, so callers outside the package must go through Builder.
     */
    AuthToken(String token, long expirationTimestamp, AuthTokenBase.ResponseCode responseCode) {
        this.token = token;
        this.expirationTimestamp = expirationTimestamp;
        this.responseCode = responseCode;
    }

    public static final class Builder extends AuthTokenBase.Builder {
        /**
         * Boxed so that null means the timestamp was never set, which build rejects.
         */
        public Long expirationTimestamp;
        public AuthTokenBase.ResponseCode responseCode;
        public String token;

        @Override
        public final AuthTokenBase.Builder setExpirationTimestamp(long expirationTimestamp) {
            this.expirationTimestamp = expirationTimestamp;
            return this;
        }

        @Override
        public final AuthTokenBase build() {
            // Collects the names of unset required properties; only the expiration timestamp is
            // checked, so leaving it unset gives "Missing required properties:
            // tokenExpirationTimestamp".
            String missing = "";
            if (this.expirationTimestamp == null) {
                missing = "" + " tokenExpirationTimestamp";
            }

            if (missing.isEmpty()) {
                return new AuthToken(this.token, this.expirationTimestamp, this.responseCode);
            } else {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
        }
    }
}
