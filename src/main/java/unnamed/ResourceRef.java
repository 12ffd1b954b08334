package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ResourceRef {

    public final EpubResource resource;

    public ResourceRef(EpubResource resource) {
        Intrinsics.checkNotNullParameter(resource, "resource");
        this.resource = resource;
    }

    public ResourceRef(EpubResource resource, boolean refreshInspectedRefs, int charLimit) {
        Intrinsics.checkNotNullParameter(resource, "resource");
        this.resource = resource;
    }
}
