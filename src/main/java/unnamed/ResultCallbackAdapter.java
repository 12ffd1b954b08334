/*
 * Reports the installation ID to a result callback once an installation entry reaches one of three
 * states: unregistered, registered or registration error.
 */
package unnamed;

public class ResultCallbackAdapter implements InstallationStateListener {
    public final ac3<String> resultCallback;

    public ResultCallbackAdapter(ac3<String> resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public boolean handleResult(PersistedInstallationBase entry) {
        // Returning true marks the entry as handled. Any other state returns false without calling
        // the callback.
        if (entry.isUnregistered() || ((InstallationEntry) entry).status == InstallationStore.InstallationStatus.REGISTERED || entry.isRegistrationError()) {
            this.resultCallback.a(((InstallationEntry) entry).installationId);
            return true;
        }
        return false;
    }

    @Override
    public boolean handleFailure(PersistedInstallationBase entry, Exception exc) {
        return false;
    }
}
