/*
 * Passes one JobContext to the base manager and to a new KmsAeadKeyFormat.
 */
package unnamed;

public final class KmsAeadKeyManager extends ProtoKeyManagerBase<KmsAeadKey> {
    public KmsAeadKeyManager(JobContext jobContext) {
        super(jobContext, new KmsAeadKeyFormat(jobContext));
    }
}
