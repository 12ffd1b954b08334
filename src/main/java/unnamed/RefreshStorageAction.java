package unnamed;

public final class RefreshStorageAction extends f24 implements x04 {
    public static final RefreshStorageAction instance = new RefreshStorageAction();

    public RefreshStorageAction() {
        super(0);
    }

    @Override
    public Object invoke() {
        // Runs the storage update in the background. Its result is ignored, so a failure is not
        // retried here.
        StorageMountsKt.updateStorages();
        return ez3.a;
    }
}
