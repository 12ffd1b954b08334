/*
 * Registers an interstitial instance descriptor and hands it on. run() turns the fields of
 * instance into a string parameter map and wraps it with the id and name in a yw3. It stores that
 * yw3 in the owner's registry under the id, passes it to owner.a_5, flags the instance, and
 * finally queues a pv3 built with the extra params on the manager's f.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class InstanceLoadTask implements Runnable {
    public final qu3 instance;
    public final Map extraParams;
    public final yu3 owner;

    public InstanceLoadTask(yu3 owner, qu3 instance, Map extraParams) {
        this.owner = owner;
        this.instance = instance;
        this.extraParams = extraParams;
    }

    @Override
    public void run() {
        hw3 registry = this.owner.f;
        dx3 adType = dx3.Interstitial;
        qu3 instance = this.instance;
        if (registry == null) {
            throw null;
        }
        String instanceId = instance.a;
        String instanceName = instance.b;
        HashMap<String, String> params = new HashMap<>();
        params.put("instanceId", instance.a);
        params.put("instanceName", instance.b);
        // Booleans and the API version are stored as strings, for example "true" and "2".
        params.put("rewarded", Boolean.toString(instance.c));
        params.put("inAppBidding", Boolean.toString(instance.d));
        params.put("apiVersion", String.valueOf(2));
        Map<String, String> customParams = instance.e;
        // putAll runs after the fixed keys, so a custom entry such as "rewarded" replaces the
        // value set above.
        if (customParams != null) {
            params.putAll(customParams);
        }
        yw3 descriptor = new yw3(instanceId, instanceName, params, instance.f);
        // The descriptor is stored only for a non-empty id, and only when the registry returns a
        // map for the Interstitial type. It is passed on below either way.
        if (!TextUtils.isEmpty(instanceId)) {
            Map<String, yw3> instances = registry.a(adType);
            if (instances != null) {
                instances.put(instanceId, descriptor);
            }
        }
        yu3 owner = this.owner;
    	owner.a_5.a(owner.b, owner.c, descriptor, owner);
        // Set only after the owner call returns, so an exception there leaves the flag unset.
        this.instance.g = true;
        yu3 currentOwner = this.owner;
        MobileControllerManager manager = currentOwner.a_5;
        Map extras = this.extraParams;
        manager.f.a(new pv3(manager, descriptor, extras, currentOwner));
    }
}
