/*
 * Holds a fixed token string and returns it unchanged as the provider's token.
 */
package unnamed;

public final class AuthToken2 implements TokenProvider {
    public final String token;

    public AuthToken2(String apiKey, String token) {
        this.token = token;
    }

    @Override
    public final String getToken() {
        return this.token;
    }
}
