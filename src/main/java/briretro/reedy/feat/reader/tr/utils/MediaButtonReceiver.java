/*
 * Routes media button broadcasts. A live TTS worker instance gets the intent directly. Otherwise
 * this package's services are searched, first for ACTION_MEDIA_BUTTON and then for the media
 * browser interface, and the original intent is started on the single match. Finding no service or
 * several only logs an error.
 */
package briretro.reedy.feat.reader.tr.utils;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.service.media.MediaBrowserService;

import java.util.List;

import unnamed.AppRegistry;
import unnamed.Logger;
import unnamed.TtsWorker;
import unnamed.UriUtils;

/**
 * Forwards media button events to the running TTS worker, or else to the single service of this
 * package that handles media buttons or implements a media browser service.
 */
public final class MediaButtonReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Logging happens before the null check, so a null intent is also recorded.
		Logger.log("MediaButtonReceiver", "Media button event: " + (intent != null ? UriUtils.dumpIntent(intent) : null));
		if (intent == null) {
			return;
		}

		// Falls back to the application context so the package queries below still have a context.
		if (context == null) {
			context = AppRegistry.getApplication();
		}

		TtsWorker worker = TtsWorker.instance;
		if (worker != null) {
			worker.handleMediaButtonIntent(intent);
			return;
		}

		final Intent i = new Intent(Intent.ACTION_MEDIA_BUTTON);
		i.setPackage(context.getPackageName());
		final PackageManager pm = context.getPackageManager();
		// setPackage limits the query to services of this app's own package.
		List<ResolveInfo> list = pm.queryIntentServices(i, 0);
		if (list == null || list.isEmpty()) {
			// The same intent object is reused, so the error below reports whichever action the
			// last query used.
			i.setAction(MediaBrowserService.SERVICE_INTERFACE);
			list = pm.queryIntentServices(i, 0);
		}

		if (list == null || list.isEmpty()) {
			Logger.error("MediaButtonReceiver", "Could not find any Service that handles " + Intent.ACTION_MEDIA_BUTTON + " or a media browser service implementation");
			return;
		}
		else if (list.size() != 1) {
			Logger.error("MediaButtonReceiver", "Expected 1 Service that handles " + i.getAction() + ", found " + list.size());
			return;
		}
		final ResolveInfo info = list.get(0);
		// Making the original intent explicit delivers its extras and key event unchanged to the
		// resolved service.
		intent.setComponent(new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name));
		context.startService(intent);
	}
}
