package unnamed;

public final class ResourceRef {

    public final EpubResource resource;

    public ResourceRef(EpubResource resource) {
        Intrinsics.checkParameterNotNull(resource, "resource");
        this.resource = resource;
    }

    public ResourceRef(EpubResource resource, boolean refreshInspectedRefs, int charLimit) {
        Intrinsics.checkParameterNotNull(resource, "resource");
        this.resource = resource;
    }
}
