/*
 * Holds the state of a sign-in client: its context and handler, the factory that builds the API
 * client, the requested scopes, request options, the built client and its result handler. A static
 * default factory comes from SignInConstants.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

public final class SignInClientImpl extends SignInCallbacksStub implements ServiceCallbacks, ConnectionFailureListener {
    public static ApiDescriptor.ClientBuilder<? extends SignInApiClient, ClientOptions> DEFAULT_CLIENT_FACTORY = SignInConstants.clientBuilder;
    public Context context;
    public Handler handler;
    public ApiDescriptor.ClientBuilder<? extends SignInApiClient, ClientOptions> clientFactory;
    public Set<Scope> scopes;
    public AuthRequestOptions callbacks;
    public SignInApiClient client;
    public ResultHandler clientSettings;
}
