/*
 * Binds the generic API request base to ApiResponse results and passes the requester, validator
 * and ad object through unchanged.
 */
package unnamed;

public final class GenericItemHolder extends SignedNetworkRequest.ApiRequest<ApiResponse, Object> {
	public GenericItemHolder(AdRequester requester, AdValidator validator, AdObject adObject) {
		super(requester, validator, adObject);
	}
}
