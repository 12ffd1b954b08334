/*
 * Subtype of a_2 whose toString returns one constant string built from literals and reads no
 * state. equals returns true for the same object and false for anything that is not an a_2.
 */
package unnamed;

public final class OrganizationId extends ai3.d.a.a_2 {

    @Override
    public boolean equals(Object obj) {
        if(obj == this) {
            return true;
        }

        if (obj instanceof ai3.d.a.a_2) {
            ai3.d.a.a_2 that = (ai3.d.a.a_2) obj;
            if (((OrganizationId) that) != null) {
                throw null;
            }
            throw null;
        }
        return false;
    }

    @Override
    public int hashCode() {
        throw null;
    }

	@Override
    public String toString() {
        return "Organization{" + "clsId=null" + "}";
    }
}
