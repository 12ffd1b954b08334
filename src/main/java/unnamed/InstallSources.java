/*
 * Holds a nested enum with two install-source values, UNKNOWN and ANDROID_FIREBASE.
 */
package unnamed;

public abstract class InstallSources {
    public enum Source {

        UNKNOWN,

        ANDROID_FIREBASE;

        private Source() {
        }
    }
}
