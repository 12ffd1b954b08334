/*
 * Weakly holds a Throwable so it can act as a key compared by identity, not by Throwable.equals,
 * without keeping it alive. The identity hash is captured up front, so hashCode stays stable after
 * the referent is collected.
 */
package unnamed;

import java.lang.ref.WeakReference;

/**
 * Weak reference to a Throwable that is compared by identity.
 */
public final class IdentityThrowableRef extends WeakReference<Throwable> {

    public final int identityHash;

    public IdentityThrowableRef(Throwable referred){
        // No reference queue is given, so clearing is never reported through one.
        super(referred, null);
        if (referred == null) {
            throw new NullPointerException("The referent cannot be null");
        }
        identityHash = System.identityHashCode(referred);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null || obj.getClass() != IdentityThrowableRef.class) {
            return false;
        }
        if (this == obj) {
            return true;
        }

        IdentityThrowableRef other = (IdentityThrowableRef) obj;
        // The cached hashes give a cheap early reject; referents are then compared with ==, so
        // distinct but equal Throwables stay unequal.
        return identityHash == other.identityHash &&
                get() == other.get();
    }

    @Override
    public final int hashCode() {
        return identityHash;
    }
}
