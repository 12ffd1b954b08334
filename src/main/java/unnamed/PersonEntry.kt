package unnamed

import java.util.EnumSet

/** A dc:creator or dc:contributor of the package metadata. */
class PersonEntry(val firstName: String, val lastName: String) {
    val alternates = ArrayList<LabeledText>(1)
    val roles: MutableSet<Role> = EnumSet.noneOf(Role::class.java)

    /** Adds the role given by a MARC relator code. */
    fun addRole(code: String) {
        val role = Role.fromCode(code) ?: return
        roles.add(role)
    }
}
