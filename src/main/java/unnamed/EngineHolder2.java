/*
 * Lazily builds one Engine under mLock and returns the same instance on every later call.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.internal.ads.zzang;

import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.GuardedBy;

/**
 * Lazily creates and caches a single {@link Engine}.
 */
@KeepAnnotation
@ParametersAreNonnullByDefault
public final class EngineHolder2 {
	@GuardedBy("mLock")
	public Engine engine;
	public final Object mLock = new Object();

	public final Engine getOrCreateEngine(Context context, zzang versionInfo) {
		synchronized (this.mLock) {
			if (this.engine == null) {
				// The application context is preferred when available; the caller's context is the
				// fallback.
				Context applicationContext = context.getApplicationContext();
				if (applicationContext != null) {
					context = applicationContext;
				}
				ConfigKey<String> configKey = SignalConfig.stringKey;
				// The configured string is read only on first creation; later config changes don't
				// affect the cached Engine.
				String value = ConfigManager.getStore().get(configKey);
				this.engine = new Engine(context, versionInfo, value);
			}
			return this.engine;
		}
	}
}
