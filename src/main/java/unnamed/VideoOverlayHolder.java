package unnamed;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Holds the context, container and video surface for an ad video overlay, plus an underlay.
 */
@KeepAnnotation
public final class VideoOverlayHolder {
	public final Context appContext;
	public final ViewGroup container;
	public final VideoSurface videoView;
	public Underlay underlay;

	public VideoOverlayHolder(Context context, ViewGroup viewGroup, VideoSurface surface) {
		// The application context is kept when non-null; otherwise the given context is.
		Context applicationContext = context.getApplicationContext();
		if (applicationContext != null) {
			context = applicationContext;
		}
		this.appContext = context;
		this.container = viewGroup;
		this.videoView = surface;
		this.underlay = null;
	}

	public final Underlay getAdVideoUnderlay() {
		da0.d("getAdVideoUnderlay must be called from the UI thread.");
		// Returns underlay, which stays null until something assigns the public field.
		return this.underlay;
	}
}
