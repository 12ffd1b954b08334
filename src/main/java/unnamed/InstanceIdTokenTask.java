/*
 * Builds a token result for one authorized entity and scope. It reads the instance id and the
 * stored PushToken for those values. When instance.a rejects that token, it returns ByteStreams.a
 * of an AuthToken2 made from the id and the stored token. Otherwise it passes a TokenFetcher for
 * the same id, entity and scope to instance.e.
 */
package unnamed;

import com.google.firebase.iid.FirebaseInstanceId;

public final class InstanceIdTokenTask implements sb3 {
    public final FirebaseInstanceId instanceId;
    public final String authorizedEntity;
    public final String scope;

    public InstanceIdTokenTask(FirebaseInstanceId instanceId, String str, String str2) {
        this.instanceId = instanceId;
        this.authorizedEntity = str;
        this.scope = str2;
    }

    @Override
    public final Object a(Task2 task2) {
        FirebaseInstanceId instance = this.instanceId;
        String str = this.authorizedEntity;
        String str2 = this.scope;
        String id = instance.f();
        PushToken token = FirebaseInstanceId.j.a(instance.g(), str, str2);
        return !instance.a(token) ? ByteStreams.a(new AuthToken2(id, token.token)) : instance.e.a(str, str2, new TokenFetcher(instance, id, str, str2));
    }
}
