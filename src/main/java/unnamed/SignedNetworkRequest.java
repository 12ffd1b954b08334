/*
 * Base network request that resolves its base URL, gzip-encodes the body and applies 20-second
 * default timeouts. It retries across a lazily built list of fallback hosts and maps HTTP statuses
 * and exceptions to LoadingError values. When signature checking is on, beforeExecuteRequest
 * attaches a fresh random request id, and isSuccess later verifies an ECDSA signature over that id
 * from the X-Signature header. That order is required, since isSuccess reads the id the earlier
 * call stored.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Base64;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.LoadingError;
import com.appodeal.ads.NetworkRequest;
import com.appodeal.ads.utils.Log;

import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class SignedNetworkRequest<RequestDataType, RequestResultType> extends NetworkRequest<RequestDataType, RequestResultType, LoadingError> {
    /**
     * Base64 text of an X.509-encoded EC public key. isSuccess decodes it on every verification.
     */
    static final String RAW_PUBLIC_KEY = "MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAENIBD8zVGWMJWVFPJ9aQkyZS+ahKDB9xbQZeXIb7keGfUEMdOaOxWd+nTa2HbkeHi0PNfdGHAyCE4mycvIPwStw==";
    
    /**
     * When set, this URL replaces every built URL and disables fallback retries.
     */
    public String overrideUrl = null;
    /**
     * Null until the first fallback retry builds it. Each later retry consumes one entry from it.
     */
    public Queue<String> fallbackUrls = null;
    public boolean useFallbackHosts = false;
    public boolean verifySignature = false;
    public Integer connectTimeout;
    public Integer readTimeout;
    public String requestId;

    /**
     * Hex-encodes TaskScheduler.digest of the string's default-charset bytes, writing the high
     * nibble before the low one. The mask after >> 4 discards sign extension: byte 0xA3 is -93,
     * shifting gives -6, and masking gives 10, so the output is hexDigits[10] then hexDigits[3].
     * The output has twice as many characters as the digest has bytes.
     */
    public static String toHex(String stringToEncode) {
        byte[] bytes = stringToEncode.getBytes();
        byte[] digest = TaskScheduler.digest(bytes);
        char[] result = new char[digest.length * 2];
        for (int i = 0; i < digest.length; i++) {
            result[2 * i] = TaskScheduler.hexDigits[digest[i] >> 4 & 0xf];
            result[2 * i + 1] = TaskScheduler.hexDigits[digest[i] & 0xf];
        }
        return new String(result);
    }

    @Override
    public String getBaseUrl() throws Exception {
        if (overrideUrl != null) {
            return overrideUrl;
        }
        String baseUrl = ServerConfig.baseUrl;
        if (baseUrl == null) {
            String protocol = HostConfig.getPort() == 443 ? "https://" : "http://";
            String[] hosts = HostConfig.hosts;
            int hostIndex = HostConfig.getIndex(HostConfig.Setting.SERVER.key);
            String host = hosts[hostIndex < HostConfig.hosts.length ? hostIndex : 0];
            baseUrl = String.format("%s%s:%s", protocol, host, HostConfig.getPort());
        }
        return baseUrl;
    }

    @Override
    public NetworkRequest.h getRetryParams(NetworkRequest.h previousParams) {
        if (!useFallbackHosts) {
            return super.getRetryParams(previousParams);
        }

        //Do not use fallback hosts when url is overriden
        if (overrideUrl != null) {
            return null;
        }

        // Built once per request object: the configured fallback hosts come first, then three
        // generated hosts. Those are named from the hex of the current date formatted as year,
        // year+month and year+month+week-of-year (the last is eight digits). Locale.ENGLISH keeps
        // the digits ASCII whatever the device locale.
        if (fallbackUrls == null) {
            Date now = new Date();
            Set<String> fallbackHosts = ServerConfig.getFallbackHosts();
            Queue<String> urls = new LinkedList<String>(fallbackHosts);
            String hostYear = new SimpleDateFormat("yyyy", Locale.ENGLISH).format(now);
            String hostMonth = new SimpleDateFormat("yyyyMM", Locale.ENGLISH).format(now);
            String hostWeek = new SimpleDateFormat("yyyyMMww", Locale.ENGLISH).format(now);

            urls.add(String.format("https://a.%s.com", toHex(hostYear)));
            urls.add(String.format("https://a.%s.com", toHex(hostMonth)));
            urls.add(String.format("https://a.%s.com", toHex(hostWeek)));

            fallbackUrls = urls;
        }

        // Each retry takes the next host in queue order and appends the request path. An empty
        // queue returns null, which ends retrying.
        if (!fallbackUrls.isEmpty()) {
            String baseUrl = fallbackUrls.poll();
            String path = getPath();
            String fallbackUrl = overrideUrl != null ? overrideUrl : super.buildUrl(baseUrl, path);
            return new NetworkRequest.h(fallbackUrl);
        }

        return null;
    }

    @Override
    public LoadingError isSuccess(URLConnection connection, int result) throws Exception {
        if (result != 200) {
            return super.isSuccess(connection, result);
        }

        String url = connection.getURL().toString();
        if (verifySignature && !TextUtils.isEmpty(url) && !url.contains("a.appbaqend.com")) {
            String signature = connection.getHeaderField("X-Signature");
            if (!TextUtils.isEmpty(requestId) && !TextUtils.isEmpty(signature)) {
                boolean verified = false;
                assert requestId != null;
                final byte[] signatureBytes = Base64.decode(signature, Base64.DEFAULT);
                final byte[] requestIdBytes = requestId.getBytes();
                // Any failure to decode the key, build it or verify is logged and leaves verified
                // false, so it is reported as RequestVerificationFailed rather than thrown.
                try {
                    byte[] bytes = RAW_PUBLIC_KEY.getBytes();
                    bytes = Base64.decode(bytes, Base64.DEFAULT);
                    X509EncodedKeySpec eks = new X509EncodedKeySpec(bytes);
                    KeyFactory kf = KeyFactory.getInstance("EC");
                    PublicKey publicKey = kf.generatePublic(eks);

                    Signature sig = Signature.getInstance("SHA256withECDSA");
                    sig.initVerify(publicKey);
                    sig.update(requestIdBytes);
                    verified = sig.verify(signatureBytes);
                } catch (Exception e) {
                    Log.log(e);
                }

                if (!verified) {
                    return LoadingError.RequestVerificationFailed;
                }
            }
        }

        return null;
    }

    @Override
    public LoadingError obtainError(URLConnection connection, InputStream errorStream, int result) {
        return errorForStatus(result);
    }

    @Override
    public LoadingError obtainError(URLConnection connection, Exception e) {
        if (e instanceof UnknownHostException) {
            return LoadingError.ConnectionError;
        } else if (e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException) {
            return LoadingError.TimeoutError;
        } else {
            return LoadingError.InternalError;
        }
    }

    @Override
    public LoadingError obtainError(URLConnection connection, Object object, int status) {
        return errorForStatus(status);
    }

    /**
     * Buckets by status range: for example, 204 gives NoFill, 404 gives RequestError, 503 gives
     * ServerError, and 302 or 600 gives InternalError.
     */
    public final LoadingError errorForStatus(int status) {
        if (status >= 200 && status < 300) {
            return LoadingError.NoFill;
        } else if (status >= 400 && status < 500) {
            return LoadingError.RequestError;
        } else if (status >= 500 && status < 600) {
            return LoadingError.ServerError;
        } else {
            return LoadingError.InternalError;
        }
    }

    public SignedNetworkRequest(String path, NetworkRequest.Method method, RequestDataType requestData) {
        super(path, method, requestData);
        // Every body built by this request is passed through the gzip encoder.
        addContentEncoder(new NetworkRequest.GZIPRequestDataEncoder());
    }

    @Override
    public void beforeExecuteRequest(URLConnection connection) {
        super.beforeExecuteRequest(connection);
        // A new id is generated before every attempt, including retries, so the id that isSuccess
        // checks matches the one just sent. The header is added under the same URL and flag
        // conditions that isSuccess uses.
        requestId = UUID.randomUUID().toString();
        String url = connection.getURL().toString();
        if (verifySignature && !TextUtils.isEmpty(url) && !url.contains("a.appbaqend.com")) {
            connection.setRequestProperty("X-Request-ID", requestId);
        }
    }

    @Override
    public String buildUrl(String base, String path) {
        if (overrideUrl != null) {
            return overrideUrl;
        }
        return super.buildUrl(base, path);
    }

    @Override
    public void prepareRequestParams(URLConnection connection) {
        super.prepareRequestParams(connection);
        // Explicit timeouts are in milliseconds; null means 20000 ms, that is 20 seconds.
        connection.setConnectTimeout(connectTimeout != null ? connectTimeout : 20000);
        connection.setReadTimeout(readTimeout != null ? readTimeout : 20000);
    }

    /**
     * Request-body converter for ad requests. Parsing the response always returns null, and
     * encoding builds a signed binary payload from the stored parameters and context.
     */
    public static abstract class ApiRequest<RequestDataType extends RequestInput, RequestResultType> extends
            NetworkRequest.i<RequestDataType, RequestResultType, LoadingError> {
        public final AdRequestQueue priceSource;
        public final AdRequest2 requestParams;
        public final AdObject requestContext;

        public ApiRequest(AdRequestQueue priceSource, AdRequest2 requestParams, AdObject requestContext) {
            super("com.appodeal.ads.Request");
            this.requestParams = requestParams;
            this.requestContext = requestContext;
            this.priceSource = priceSource;
        }

        @Override
        public RequestResultType a(NetworkRequest<RequestDataType, RequestResultType, LoadingError> request, URLConnection connection, byte[] bytes) throws Exception {
            return null;
        }

        @Override
        public byte[] a(NetworkRequest request, URLConnection connection, Object body) throws Exception {
            RequestInput input = (RequestInput) body;

            try {
                RequestKit.Builder builder = Preconditions.createRequest(
                        Appodeal.f,
                        SdkConstants.DEFAULT,
                        requestParams,
                        requestContext, priceSource != null ? priceSource.getPriceFloor() : 0.0);
                RequestPayload payload = (RequestPayload) input;
                if (payload == null) { throw new NullPointerException(); }
                builder.body = payload;
                builder.prepare();
                return builder.prepareSignature().toBytes();
            } catch (Exception e) {
                throw new IllegalArgumentException("Unknown exception: " + e.getMessage());
            }
        }
    }

    /**
     * Serializes an AdRequest to UTF-8 JSON bytes after every writer has filled its parameters.
     */
    public static class RequestBodyBinder extends NetworkRequest.SimpleJsonObjectDataBinder<LoadingError> {
        public final AdRequest builder;

        public RequestBodyBinder(AdRequest builder) {
            this.builder = builder;
        }

        @Override
        public byte[] a(NetworkRequest<JSONObject, JSONObject, LoadingError> request, URLConnection connection, JSONObject object) throws Exception {
            AdRequest builder = this.builder;
            // The params object is created on first use and reused afterward, so writers add to
            // the same object across calls.
            if (builder.params == null) {
                builder.params = new JSONObject();
            }
            JSONObject output = builder.params;

            // Writers run in list order, and restricted data is stripped only after all of them,
            // so no writer's output escapes the filter.
            for (AdRequest.AdParamWriter writer : builder.writers) {
                writer.apply(builder, output);
            }

            ConsentManager.stripRestrictedData(output, SdkConstants.DEFAULT);

            return output != null ? output.toString().getBytes("UTF-8") : null;
        }
    }

    /**
     * Both interfaces fix the error type of the generic NetworkRequest callbacks to LoadingError.
     */
    public interface ResultListener<RequestResultType> extends NetworkRequest.c<RequestResultType, LoadingError> {
    }

    public interface ErrorCallback<RequestResultType> extends NetworkRequest.Callback<RequestResultType, LoadingError> {
    }
}
