/*
 * Fills a caller's ClientCallback with advertising-id fields, refreshing a static AdIdInfo cache
 * shared by every loader instance first when needed. A refresh calls the reflected target method
 * statically, wraps the returned string in a new AdIdInfo and stores it as the cache. In mode 3,
 * an unusable result can be replaced with an id recovered from the client's cached callback after
 * waiting on its id future. The refresh runs under a class-wide lock. The cached fields are then
 * copied into the callback while holding the callback's own monitor.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutionException;

public final class AdvertisingIdLoader extends BaseMethodCall {
    /**
     * Class-wide monitor, so refreshes of cachedInfo from different loader instances run one at a
     * time.
     */
    public static final Object lock = new Object();
    /**
     * Volatile so a value written inside the lock is visible to the unlocked check at the start of
     * performCall on other threads.
     */
    public static volatile AdIdInfo cachedInfo = null;
    public EmptyHolder holder = null;

    public AdvertisingIdLoader(ClientContext clientContext, String frameworkPackageName, String method, ClientCallback tagControllerInstance, int maxIdleTimeSec){
        super(clientContext, frameworkPackageName, method, tagControllerInstance, maxIdleTimeSec, 27);
        holder = null;
    }

    @Override
    public final void performCall() throws IllegalAccessException, InvocationTargetException{

        // A refresh is needed when nothing is cached, the cached id is empty, or it equals one of
        // two fixed rejected values.
        boolean hlite=AdvertisingIdLoader.cachedInfo==null || TextChecks.isEmpty(AdvertisingIdLoader.cachedInfo.id) || AdvertisingIdLoader.cachedInfo.id.equals("E") || AdvertisingIdLoader.cachedInfo.id.equals("0000000000000000000000000000000000000000000000000000000000000000");
        if(hlite){
            synchronized (lock){
                String TTNULL3=null;
                // Mode code for this refresh: 2 makes the boolean passed to the target method
                // true, and 3 enables the recovery from the client callback below.
                int method;
                if(!TextChecks.isEmpty(null)){
                    method=4;
                }
                else{
                    TextChecks.isEmpty(null);
                    if(Boolean.valueOf(false)){
                        boolean fallback = false;
                        if(clientContext.fallbackAllowed){

                            // Fallback mode 3 is chosen only when the client allows fallback and
                            // both the enabled and preferred config flags are true.
                            ConfigFlag<Boolean> configflagmid = SignalConfig.FALLBACK_ENABLED;
                            boolean n = ConfigManager.getInstance().get(configflagmid).booleanValue();
                            if(n){

                                configflagmid= SignalConfig.FALLBACK_PREFERRED;
                                boolean noutto =ConfigManager.getInstance().get(configflagmid).booleanValue();

                                if(noutto){
                                    fallback=true;
                                }
                            }
                        }
                        method = fallback ? 3 : 2;
                    }
                    else{
                        method=2;
                    }
                }
                ConfigFlag<Boolean> configFlag= SignalConfig.EXTENDED_MODE;
                // The null receiver makes this a static reflective call with the client target,
                // whether the mode is 2, and the extended-mode flag; reflection failures propagate
                // out of performCall.
                String TTNULL = (String)this.targetMethod.invoke(null, clientContext.target, method == 2, ConfigManager.getInstance().get(configFlag));
                // The shared cache is replaced even when the new id turns out unusable, so other
                // instances see this result too.
                cachedInfo=new AdIdInfo(TTNULL);
                // A fresh id that is still empty or equal to the rejected marker triggers the
                // mode-specific handling below.
                if(TextChecks.isEmpty(cachedInfo.id) || cachedInfo.id.equals("E")){
                    if(method!=3){
                        if(method==4){
                            throw null;
                        }
                    }
                    else{
                        try{
                            if(clientContext.idFuture!=null){

                                // Blocks until the pending id future completes before the cached
                                // callback is read. Interruption or failure is swallowed and
                                // leaves the recovered id null.
                                clientContext.idFuture.get();
                            }
                            ClientCallback trackernew=clientContext.cachedCallback;
                            if(trackernew!=null){

                                if(trackernew.id!=null){
                                    TTNULL3=trackernew.id;
                                }
                            }
                        }
                        catch(InterruptedException localInterruptedException2) {
                        }
                        catch(ExecutionException localExecutionException){}
                        // The cached id is overwritten only with a non-empty recovered id;
                        // otherwise the unusable value stays.
                        if(!TextChecks.isEmpty(TTNULL3)){
                            cachedInfo.id=TTNULL3;
                        }
                    }
                }
            }
        }
        Object obj2 = callback;
        // Copying under the callback's monitor lets readers that also lock it see all five fields
        // change together.
        synchronized (obj2)
        {
            // Reads the static field again, so it may pick up a value another thread stored after
            // this call's own refresh.
            if (cachedInfo!= null)
            {
                callback.id = cachedInfo.id;
                callback.idType = cachedInfo.idType;
                callback.idSource = cachedInfo.idSource;
                callback.idStatus = cachedInfo.idStatus;
                callback.idExtra = cachedInfo.idExtra;
            }
        }


    }
}
