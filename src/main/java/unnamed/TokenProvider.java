/*
 * Single-method contract for supplying a token string when asked.
 */
package unnamed;

public interface TokenProvider {
    public String getToken();
}
