/*
 * Passes the result of a StepRunner step to the queue's listener together with the ad unit and
 * adapter. The loader argument is not kept.
 */
package unnamed;

public class StepCallback
  implements StepRunner.Callback
{
  public final AdUnit unit;

  public final ViewAdNetworkAdapter adapter;

  public final AdRequestQueue queue;

  public StepCallback(AdLoader loader, AdRequestQueue requestQueue, AdUnit adUnit, ViewAdNetworkAdapter viewAdapter)
  {
    queue = requestQueue;
    unit = adUnit;
    adapter = viewAdapter;
  }

  @Override
  public void onSuccess()
  {
    // On success the unit is cast to AdRequest2 and the adapter to AdObject, and no extra payload
    // is sent.
    queue.listener.onLoaded((AdRequest2)unit, (AdObject)adapter, (Object) null);
  }

  @Override
  public void onFailure()
  {
    queue.listener.onFailed(unit, adapter);
  }
}
