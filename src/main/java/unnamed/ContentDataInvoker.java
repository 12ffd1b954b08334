/*
 * A deferred lookup that returns a SectionCursor from the view's DataProvider and chooses which
 * position to use from the fromCache flag. As a zero-argument Kotlin function, it runs only when
 * the caller invokes it, so the data provider is read at that moment rather than at construction.
 */
package unnamed;

import briretro.reedy.feat.reader.sr.SRContentControllerView;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class ContentDataInvoker extends Lambda implements Function0 {
    public final SRContentControllerView view;
    public final boolean fromCache;
    public final int cachedPosition;
    public final int position;

    public ContentDataInvoker(SRContentControllerView view, boolean fromCache, int cachedPosition, int position) {
        super(0);
        this.view = view;
        this.fromCache = fromCache;
        this.cachedPosition = cachedPosition;
        this.position = position;
    }

    @Override
    public Object invoke() {
        SectionCursor cursor;
        // Both branches call getCachedCursor. They differ only in the position passed and the
        // flag: cachedPosition goes with true and position goes with false.
        if (this.fromCache) {
            DataProvider dataProvider = this.view.dataProvider;
            if (dataProvider != null) {
                cursor = dataProvider.getCachedCursor(this.cachedPosition, true);
            } else {
                // If dataProvider is unset, Kotlin's UninitializedPropertyAccessException naming
                // the property is raised, and the following throw null is never reached.
                Intrinsics.throwUninitializedPropertyAccessException("dataProvider");
                throw null;
            }
        } else {
            DataProvider dataProvider2 = this.view.dataProvider;
            if (dataProvider2 != null) {
                cursor = dataProvider2.getCachedCursor(this.position, false);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("dataProvider");
                throw null;
            }
        }
        return cursor;
    }
}
