/*
 * Sets up and drives an ad controller. The constructor posts a ShowAdTask to the main thread.
 * startController builds a web controller with its helpers, starts a timeout, and downloads the
 * controller page; initFromUrl, used by reload, builds a URL controller instead. Both assign
 * webController first and only then mark initQueue ready and flush it. callFunction adds its calls
 * to callQueue, and onReady marks that queue ready and flushes it, sets the state to Ready, and
 * cancels the timeout.
 */
package unnamed;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class MobileControllerManager implements ControllerHost {
	/**
	 * Shared by every instance; the constructor and reload post their setup here so that
	 * controllers are built on the main thread.
	 */
	public static final Handler mainHandler = new Handler(Looper.getMainLooper());
	public String tag = MobileControllerManager.class.getSimpleName();
	public AdController webController;
	/**
	 * Starts as None; only onReady sets it to Ready, which is the value isReady checks.
	 */
	public ControllerState state = ControllerState.None;
	/**
	 * Takes calls from callFunction and from JsonDispatchTask2; onReady marks it ready and flushes
	 * it.
	 */
	public TaskQueue callQueue = new TaskQueue();
	/**
	 * Set by startController and cancelled by onReady or reload.
	 */
	public CountDownTimer timeoutTimer;
	/**
	 * Marked ready and flushed at the end of initFromUrl and startController, after webController
	 * has been assigned.
	 */
	public TaskQueue initQueue = new TaskQueue();


	public MobileControllerManager(Activity activity, ControllerOptions ord, ControllerCallback iap) {
		// The constructor builds no controller itself; all setup waits for ShowAdTask on the main
		// thread.
		mainHandler.post(new ShowAdTask(this, activity, ord, iap));
	}

	public static void initFromUrl(MobileControllerManager manager, final String url) {
		UrlController controller = new UrlController(manager);
		manager.webController = controller;
		controller.url = url;
		// The queue opens only after webController and its url are set.
		manager.initQueue.markReady();
		manager.initQueue.flush();
	}

	/**
	 * Builds the web controller and its option, context and delegate helpers, then starts a 200000
	 * ms timeout that ticks every 1000 ms. It clears any cached mobileController.html and starts a
	 * download unless one is already running.
	 */
	public static void startController(MobileControllerManager manager, Activity activity, ControllerOptions ord, ControllerCallback callback) throws Exception {
		WebController controller = new WebController(activity, callback, manager);
		manager.webController = controller;
		controller.optionsHandler = new OptionsHandler(activity.getApplicationContext(), ord);
		controller.contextHelper = new ContextHelper(activity.getApplicationContext());
		controller.contextListener = new ContextListener(activity.getApplicationContext());
		controller.delegateHolder = new DelegateHolder();
		controller.delegateHolder.delegate = controller.getControllerDelegate();
		manager.timeoutTimer = new TimeoutTimer(manager, 200000L, 1000L).start();
		// Removes an earlier cached copy before a fresh one is fetched.
		FileHelper.removeFile(controller.cacheFolder, "", "mobileController.html");
		String url;
		// isEmpty treats both null and "" as empty, so either one falls back to an empty URL.
		if (!TextUtils.isEmpty(ControllerConfig.controllerUrl)) {
			url = ControllerConfig.controllerUrl;
		} else {
			url = "";
		}
		RemoteFile remoteFile = new RemoteFile(url, "");
		Thread downloadThread = controller.downloader.downloadThread;
		// Start a new download only if none is running yet
		if (!(downloadThread != null && downloadThread.isAlive())) {
			ByteStreams.log(controller.tag, "Download Mobile Controller: " + url);
			FileDownloader downloader = controller.downloader;
			// The task gets the downloader's callback handler, save path and timeout, so its
			// result comes back through that handler.
			FileDownloader.DownloadTask task = new FileDownloader.DownloadTask(remoteFile, downloader.callbackHandler, downloader.savePath, downloader.getTimeout());
			downloader.downloadThread = new Thread(task);
			downloader.downloadThread.start();
		} else {
			ByteStreams.log(controller.tag, "Download Mobile Controller: already alive");
		}
		// Opened last, after the download has been started or skipped.
		manager.initQueue.markReady();
		manager.initQueue.flush();
	}

	public final boolean isReady() {
		return ControllerState.Ready.equals(this.state);
	}

	public void onReady() {
		// The timer is cancelled here, so the timeout cannot fire once the controller is ready.
		this.state = ControllerState.Ready;
		if (this.timeoutTimer != null) {
			this.timeoutTimer.cancel();
		}
		// Queued calls are flushed before the controller runs its own ready handling.
		this.callQueue.markReady();
		this.callQueue.flush();
		this.webController.handleReady();
	}

	public void reload(final String url) {
		// Reload first stops the old timer and destroys the old controller, then builds the new
		// one from url on the main thread.
		if (this.timeoutTimer != null) {
			this.timeoutTimer.cancel();
		}
		if (this.webController != null) {
			this.webController.destroy();
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				MobileControllerManager.initFromUrl(MobileControllerManager.this, url);
			}
		});
	}

	/**
	 * The call is not made on webController directly. The task reads webController only when it
	 * runs, so it uses whichever controller is current at that time.
	 */
	public void callFunction(final String methodName, final String value, final AdSession adInProgress, final ResultCallback callback) {
		this.callQueue.add(new Runnable() {
			@Override
			public void run() {
				MobileControllerManager.this.webController.callFunction(methodName, value, adInProgress, callback);
			}
		});
	}
}
