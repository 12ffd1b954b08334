/*
 * Reports one image download result to a NativeAdLoader. On success it stores the uri and, when no
 * local path is set and the file exists, copies the file to cache. Either outcome decrements the
 * pending count and then notifies the loader.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

public class DownloadCallback implements ImageDownloader.Callback {

	public final NativeAdLoader controller;

	public final ImageRequest request;

	public DownloadCallback(NativeAdLoader controller, ImageRequest request) {
		this.controller = controller;
		this.request = request;
	}

	@Override
	public void onDownloaded(Uri uri) {
		request.uri = uri;
		if ((TextUtils.isEmpty(request.localPath)) && uri != null) {
			File file = new File(uri.getPath());
			if (file.exists()) {
				request.localPath = TaskScheduler.copyToCache(uri, "native_cache_image");
			}
		}
		controller.pendingDownloads--;
		controller.onDownloadFinished();
	}

	@Override
	public void onFailed() {
		controller.pendingDownloads--;
		controller.onDownloadFinished();
	}
}
