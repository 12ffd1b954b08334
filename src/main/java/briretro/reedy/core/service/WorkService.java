/*
 * A service that can be both started and bound. Each lifecycle callback logs its event at level
 * 500 when that level is enabled, including whether the system lists the service as foreground.
 * Binding returns a WorkBinder wrapping the service, starts are sticky, and removing the app's
 * task stops the service. onCreate starts a HandlerThread that onDestroy quits.
 */
package briretro.reedy.core.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;

import java.util.List;

import unnamed.ArrayUtils;
import unnamed.CoreUtils;
import unnamed.UriUtils;
import unnamed.Logger;
import unnamed.Logger5;
import unnamed.WorkBinder;

public final class WorkService extends Service {

	private HandlerThread handlerThread;

	/**
	 * Searches the running services for this class by name and returns that entry's foreground
	 * flag, or false when the service is not listed.
	 */
	public final boolean isForeground() {
		List<ActivityManager.RunningServiceInfo> serviceList = ((ActivityManager) CoreUtils.getApplicationContext()
				.getSystemService("activity")).getRunningServices(Integer.MAX_VALUE);
		String serviceClassName = WorkService.class.getName();
		for (ActivityManager.RunningServiceInfo info : serviceList) {
			ComponentName service = info.service;
			if (serviceClassName.equals(service.getClassName())) {
				return info.foreground;
			}
		}
		return false;
	}

	@Override
	public IBinder onBind(Intent intent) {
		Logger5 logger = Logger.instance;
		if (logger.isEnabled(500)) {
			logger.log(this, 500, "onBind // foreground=" + this.isForeground() + " intent=" + (intent != null ? UriUtils.dumpIntent(intent) : null), Logger5.NO_ERROR, ArrayUtils.EMPTY);
		}
		return new WorkBinder(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger5 logger = Logger.instance;
		if (logger.isEnabled(500)) {
			logger.log(this, 500, "onStartCommand // foreground=" + this.isForeground() + " startId=" + startId + " flags=" + Integer.toHexString(flags) + " intent=" + (intent != null ? UriUtils.dumpIntent(intent) : null), Logger5.NO_ERROR, ArrayUtils.EMPTY);
		}
		// START_STICKY asks the system to recreate the service after it is killed, calling
		// onStartCommand again with a null intent, which the log line allows for.
		return Service.START_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Logger5 logger = Logger.instance;
		if (logger.isEnabled(500)) {
			logger.log(this, 500, "onUnbind // foreground=" + this.isForeground() + " intent=" + (intent != null ? UriUtils.dumpIntent(intent) : null), Logger5.NO_ERROR, ArrayUtils.EMPTY);
		}
		// Returning true makes the system call onRebind instead of onBind when clients bind again
		// after all had unbound.
		return true;
	}

	@Override
	public void onRebind(Intent intent) {
		Logger5 logger = Logger.instance;
		if (logger.isEnabled(500)) {
			logger.log(this, 500, "onRebind // foreground=" + this.isForeground() + " intent=" + (intent != null ? UriUtils.dumpIntent(intent) : null), Logger5.NO_ERROR, ArrayUtils.EMPTY);
		}
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		Logger5 logger = Logger.instance;
		if (logger.isEnabled(500)) {
			logger.log(this, 500, "onTaskRemoved // foreground=" + this.isForeground() + " rootIntent=" + (rootIntent != null ? UriUtils.dumpIntent(rootIntent) : null), Logger5.NO_ERROR, ArrayUtils.EMPTY);
		}
		// This ends the started state; the service is destroyed only once no clients remain bound.
		this.stopSelf();
	}

	@Override
	public void onCreate() {
		Logger5 logger = Logger.instance;
		if (logger.isEnabled(500)) {
			logger.log(this, 500, "onCreate // foreground=" + this.isForeground(), Logger5.NO_ERROR, ArrayUtils.EMPTY);
		}
		handlerThread = new HandlerThread("WorkServiceThread",
				1);
		handlerThread.start();
	}

	@Override
	public void onDestroy() {
		Logger5 logger = Logger.instance;
		if (logger.isEnabled(500)) {
			logger.log(this, 500, "onDestroy // foreground=" + this.isForeground(), Logger5.NO_ERROR, ArrayUtils.EMPTY);
		}
		// quit drops any pending messages; clearing the field afterwards keeps the stopped thread
		// from being reused.
		handlerThread.quit();
		handlerThread = null;
	}
}
