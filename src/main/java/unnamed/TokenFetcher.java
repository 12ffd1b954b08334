/*
 * Requests a token asynchronously: the request runs on the InstanceIdRpc executor, and its result
 * passes through two chained steps before the caller sees it.
 */
package unnamed;

import android.os.Bundle;

import com.google.firebase.iid.FirebaseInstanceId;

public final class TokenFetcher {
    public final String senderId;
    public final String scope;
    public final FirebaseInstanceId instanceId;
    public final String subtype;

    public TokenFetcher(FirebaseInstanceId instanceId, String senderId, String scope, String subtype) {
      this.instanceId = instanceId;
      this.senderId = senderId;
      this.scope = scope;
      this.subtype = subtype;
    }

    public TaskResult fetchToken() {
        InstanceIdRpc rpc = instanceId.d;
        // No extra parameters are added; the empty Bundle is sent as it is.
        Bundle extras = new Bundle();
        TaskSource source = new TaskSource<>();
        rpc.executor.execute(new RpcRequestTask(rpc, senderId, scope, subtype, extras, source));
        // Returns at once. The RpcResponseContinuation runs on the RPC executor, then a
        // TokenFailureHandler built from the same scope, subtype and sender ID.
        return source.task.chain(rpc.executor, new RpcResponseContinuation(rpc))
                .chain(instanceId.a, new TokenFailureHandler(instanceId, scope, subtype, senderId));
    }
}
