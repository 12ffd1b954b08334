package unnamed;

/** Whether a freshly parsed book index may be written to the cache; loaders clear it. */
public final class CacheCheck {
    public boolean value;
}
