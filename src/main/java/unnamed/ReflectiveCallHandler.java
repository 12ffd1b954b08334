/*
 * Captures a class name, method name and parameter types, and submits a MethodResolver for them to
 * the context's executor during construction. Since that work runs on the executor, method can
 * still be null just after construction, and ready is a latch with count 1. decryptToString is
 * separate from the lookup and uses the context's cipher.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;

public class ReflectiveCallHandler {
    public final Class<?>[] parameterTypes;
    public final ClientContext context;
    public final String cls;
    public final String methodName;
    public volatile Method method = null;
    public CountDownLatch ready = new CountDownLatch(1);

    public ReflectiveCallHandler(ClientContext context, String cls, String methodName, Class<?>... parameterTypes) {
        this.context = context;
        this.cls = cls;
        this.methodName = methodName;
        this.parameterTypes = parameterTypes;
        context.executor.submit(new MethodResolver(this));
    }

    public final String decryptToString(byte[] bArr, String str) throws CryptoException, UnsupportedEncodingException {
        // Decrypts the bytes with the context's cipher, passing the string argument through, and
        // decodes the result as UTF-8.
        return new String(this.context.cipher.decrypt(bArr, str), "UTF-8");
    }
}
