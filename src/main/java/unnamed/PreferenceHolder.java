/*
 * Wraps a ResponseBody by handing it to ResponseBodyWrapper and adds nothing else.
 */
package unnamed;

public final class PreferenceHolder extends ResponseBodyWrapper {
    public PreferenceHolder(ResponseBody responseBody) {
        super(responseBody);
    }
}
