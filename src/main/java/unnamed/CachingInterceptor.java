/*
 * Wraps another cache interceptor: each request yields a FileCacheResponse built from the
 * request's source and settings value, this interceptor's name and file, and the delegate's
 * response.
 */
package unnamed;

import java.io.File;

public class CachingInterceptor implements CacheResponse.CacheInterceptor {

    public final String name;
    public final File file;
    public final CacheResponse.CacheInterceptor delegate;

    public CachingInterceptor(String name, File file, CacheResponse.CacheInterceptor delegate) {
        this.name = name;
        this.file = file;
        this.delegate = delegate;
    }

    @Override
    public CacheResponse intercept(CacheResponse.CacheRequest cacheRequest) {
        // The delegate is called while the arguments are evaluated, so its response exists before
        // the file response is built around it.
        return new FileCacheResponse(
                cacheRequest.source,
                name,
                file,
                cacheRequest.settings.value,
                delegate.intercept(cacheRequest));
    }
}
