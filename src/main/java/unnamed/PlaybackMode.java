/*
 * Maps an options object to a mode code with an optional width and height. The checks run in
 * priority order, so options.d wins over options.i, which wins over options.h, and only mode 3
 * counts as disabled.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzjn;

@KeepAnnotation
public final class PlaybackMode {

    public final int mode;
    public final int height;

    public final int width;

    public static PlaybackMode fromOptions(zzjn options) {
        if (options.d) {
            return new PlaybackMode(3, 0, 0);
        }
        if (options.i) {
            return new PlaybackMode(2, 0, 0);
        }

        if (options.h) {
            return PlaybackMode.createDefault();
        }

        // The constructor takes width before height, so options.f becomes the width and options.c
        // the height.
        return new PlaybackMode(1, options.f, options.c);
    }

    public static PlaybackMode createDefault() {
        return new PlaybackMode(0, 0, 0);
    }

    public PlaybackMode(int mode, int width, int height) {
        this.mode = mode;
        this.width = width;
        this.height = height;
    }

    public final boolean isDisabled() {
        return mode == 3;
    }

}
