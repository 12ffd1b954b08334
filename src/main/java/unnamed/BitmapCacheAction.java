package unnamed;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;

public final class BitmapCacheAction extends f24 implements x04 {

	public final BitmapLoadTask owner;
	public final Bitmap bitmap;

	public BitmapCacheAction(final BitmapLoadTask owner, final Bitmap bitmap) {
		super(0);

		this.owner = owner;
		this.bitmap = bitmap;
	}

	@Override
	public final Object invoke() {
		final BitmapCache state = owner.cache;
		state.loading = false;

		if (bitmap instanceof Bitmap) {
			state.reference = new SoftReference<Bitmap>(bitmap);
			owner.cache.failed = false;
		}
		else {
			state.failed = true;
		}

		SpeedReaderFragment.refreshWordArea(owner.target);

		return ez3.a;
	}
}
