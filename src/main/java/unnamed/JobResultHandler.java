/*
 * Applies the outcome of one job run held in result. A TRANSIENT_ERROR passes pending to owner.c.b
 * and calls owner.d.a for request with retryCount + 1. Any other status passes pending to
 * owner.c.a, and OK also passes request with owner.g.a() plus the response's b value.
 */
package unnamed;

public final class JobResultHandler implements rv0.a {
    public JobResultHandler(ru0 owner, qt0 result, Iterable pending, et0 request, int retryCount) {
        this.owner = owner;
        this.result = result;
        this.pending = pending;
        this.request = request;
        this.retryCount = retryCount;
    }

    public final ru0 owner;
    public final qt0 result;
    public final Iterable pending;
    public final et0 request;
    public final int retryCount;

    @Override
    public Object a() {
        lt0 response = (lt0) result;
        if (response.a == qt0.a.TRANSIENT_ERROR) {
            owner.c.b(pending);
            owner.d.a(request, retryCount + 1);
        } else {
            owner.c.a(pending);
            if (response.a == qt0.a.OK) {
                owner.c.a(request, owner.g.a() + response.b);
            }
            if (owner.c.c(request)) {
                owner.d.a(request, 1);
            }
        }
        return null;
    }
}
