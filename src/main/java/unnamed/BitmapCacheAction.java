/*
 * Records the result of a bitmap load in owner.cache and then refreshes the word area of
 * owner.target. It runs as a no-argument Kotlin function that returns Unit.
 */
package unnamed;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BitmapCacheAction extends Lambda implements Function0 {

	public final ImageLoadCallback owner;
	public final Bitmap bitmap;

	public BitmapCacheAction(final ImageLoadCallback owner, final Bitmap bitmap) {
		super(0);

		this.owner = owner;
		this.bitmap = bitmap;
	}

	@Override
	public final Object invoke() {
		final ImageTokenData state = owner.cache;
		state.loading = false;

		// instanceof is false for null, so a null bitmap marks the load as failed. The
		// SoftReference lets the garbage collector reclaim the image under memory pressure.
		if (bitmap instanceof Bitmap) {
			state.bitmap = new SoftReference<Bitmap>(bitmap);
			owner.cache.failed = false;
		}
		else {
			state.failed = true;
		}

		SpeedReaderFragment.updateWordArea(owner.target);

		return Unit.INSTANCE;
	}
}
