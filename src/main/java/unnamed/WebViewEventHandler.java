/*
 * Adapts a handler that expects the owner: it ignores its own first argument and always passes the
 * stored owner along with the event parameters.
 */
package unnamed;

import com.google.android.gms.ads.internal.gmsg.zzv;

import java.util.Map;

public final class WebViewEventHandler implements zzv<SignalCallback> {
  public final TaskOwner owner;
  public final zzv<? super EventRegistry> handler;

  
  public WebViewEventHandler(TaskOwner owner, zzv handler) 
  {
    this.owner = owner;
    this.handler = handler;
  }
  
  @Override
  public final void zza(Object handlerArg, Map params)
  {
    this.handler.zza(this.owner, params);
  }
}
