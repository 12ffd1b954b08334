/*
 * Callback that receives the Throwable when an operation reports an error.
 */
package unnamed;

public interface ErrorListener
{
    void onError(final Throwable p0);
}
