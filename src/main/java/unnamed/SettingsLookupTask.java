/*
 * Reads a boolean setting through reflection into d.R, calling method e with argument a.a.
 */
package unnamed;

import android.provider.Settings;

import java.lang.reflect.InvocationTargetException;

public final class SettingsLookupTask extends BaseMethodCall {
	@Override
	public final void a() throws IllegalAccessException, InvocationTargetException {
		// R is set to 2 first and stays 2 when the lookup throws SettingNotFoundException.
		// Otherwise true gives 1 and false gives 0, and any other exception propagates.
		d.R = 2;
		try {
			d.R = (((Boolean) this.e.invoke((Object) null, new Object[]{a.a})).booleanValue()) ? 1 : 0;
		} catch (InvocationTargetException invocationTargetException) {
			if (!(invocationTargetException.getTargetException() instanceof Settings.SettingNotFoundException)) {
				throw invocationTargetException;
			}
		}
	}

	public SettingsLookupTask(ClientContext clientContext, String str, String str2, ClientCallback clientCallback, int i) {
		super(clientContext, str, str2, clientCallback, i, 49);
	}

}
