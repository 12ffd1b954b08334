/*
 * A deferred cover loader. When invoked with no arguments, it asks the captured book source to
 * load the stored cover string as an image, passing -1, -1 and null for the other arguments.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class CoverFetcher extends Lambda implements Function0 {
    public final String $cover;
    public final BookSource this$0;

    @Override
    public Object invoke() {
        BookSource bookSource = this.this$0;
        String str = this.$cover;
        // Throws at once if the cover string is null, before any load starts.
        Intrinsics.checkNotNullExpressionValue(str, "cover");
        return bookSource.loadImage(str, -1, -1, null);
    }

    public CoverFetcher(BookSource bookSource, String str) {
        super(0);
        this.this$0 = bookSource;
        this.$cover = str;
    }
}
