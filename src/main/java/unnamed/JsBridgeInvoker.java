/*
 * Calls a named method of the native API object by reflection, passing one String, with calls
 * serialized by synchronized. On Android 4.2 and later, a method without the JavascriptInterface
 * annotation is refused with AccessControlException. A null API only logs an error.
 */
package unnamed;

import android.os.Build;
import android.webkit.JavascriptInterface;

import java.lang.reflect.Method;
import java.security.AccessControlException;

public class JsBridgeInvoker {
	public final AdWebController.NativeApi nativeApi;

	public JsBridgeInvoker(final AdWebController.NativeApi nativeApi) {
		this.nativeApi = nativeApi;
	}

	public synchronized void invokeMethod(final String methodName, final String data) throws Exception {
		if (this.nativeApi == null) {
			SdkLog.e("", "!!! nativeAPI == null !!!");
		} else {
			// getDeclaredMethod throws NoSuchMethodException when no method of this name takes
			// exactly one String.
			final Method method = AdWebController.NativeApi.class.getDeclaredMethod(methodName, String.class);
			// Only methods exposed to JavaScript may be called by name.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !method.isAnnotationPresent(JavascriptInterface.class)) {
				throw new AccessControlException("Trying to access a private function: " + methodName);
			}
			method.invoke(this.nativeApi, data);
		}
	}
}
