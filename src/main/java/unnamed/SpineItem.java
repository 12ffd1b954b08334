package unnamed;

import kotlin.jvm.internal.Intrinsics;

/** An itemref of the EPUB spine: a content document in reading order; linear is false for auxiliary content. */
public final class SpineItem {

    public final EpubResource resource;

    public final boolean linear;

    public SpineItem(EpubResource resource) {
        this(resource, true);
    }

    public SpineItem(EpubResource resource, boolean linear) {
        Intrinsics.checkNotNullParameter(resource, "resource");
        this.resource = resource;
        this.linear = linear;
    }
}
