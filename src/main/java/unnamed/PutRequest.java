/*
 * Passes its arguments to BaseRequest, adding ii3.PUT as the fourth.
 */
package unnamed;

public class PutRequest extends BaseRequest {

    public PutRequest(String url, String contentType, ki3 body, String accept) {
        super(url, contentType, body, ii3.PUT, accept);
    }
}
