/*
 * A record of optional text parts plus alternate labeled texts and roles, with content-based
 * equality, two text renderings and merging. hasContent gates collectInto, so records with nothing
 * set are skipped when gathering. supersedes compares displayName results and, on a match, folds
 * this record's data into the other record rather than into itself. parse builds a record from one
 * string split at a single space.
 */
package unnamed

import java.util.EnumSet

class EntryRecord : Mergeable {
    var head: String? = null
    var kind: String? = null
    var tail: String? = null
    var quoted: String? = null
    var ref: String? = null
    var note: String? = null
    var code: String? = null
    var alternates: Array<LabeledText>? = null
    var flags: Array<Role>? = null

    fun collectInto(list: MutableList<EntryRecord>) {
        if (hasContent()) {
            list.add(this)
        }
    }

    /**
     * Flags are not checked here, so a record holding only flags counts as empty and collectInto
     * skips it.
     */
    fun hasContent(): Boolean {
        return head != null || kind != null || tail != null || quoted != null || 
               ref != null || note != null || code != null || alternates != null
    }

    /**
     * Array fields match when both are null or their elements are equal in order; one null and one
     * non-null never match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is EntryRecord) {
            return other.head == head &&
                    other.kind == kind &&
                    other.tail == tail &&
                    other.quoted == quoted &&
                    other.ref == ref &&
                    other.note == note &&
                    other.code == code &&
                    !((other.alternates != null || alternates != null) 
                            && !alternates.contentEquals(other.alternates)) &&
                    !((other.flags != null || flags != null) 
                            && !flags.contentEquals(other.flags))
        }
        return false
    }

    override fun hashCode(): Int {
        // Each step computes result * 32 + part, because result is added twice; e.g. head hashing
        // to 5 with kind null gives 5, then 5 * 31 + 0 + 5 = 160. Int overflow wraps silently.
        var result = 0
        result = result * 31 + (head?.hashCode() ?: 0) + result
        result = result * 31 + (kind?.hashCode() ?: 0) + result
        result = result * 31 + (tail?.hashCode() ?: 0) + result
        result = result * 31 + (quoted?.hashCode() ?: 0) + result
        result = result * 31 + (ref?.hashCode() ?: 0) + result
        result = result * 31 + (note?.hashCode() ?: 0) + result
        result = result * 31 + (code?.hashCode() ?: 0) + result
        result = result * 31 + (alternates?.contentHashCode() ?: 0) + result
        result = result * 31 + (flags?.contentHashCode() ?: 0) + result
        return result
    }

    override fun toString(): String {
        // Parts are appended in a fixed order, each followed by a space that trim removes at the
        // end; head "a", tail "b" and code "7" give "a b #7", and a record with nothing set gives
        // an empty string.
        val builder = StringBuilder(128)
        val headText = head
        if (headText != null) {
            builder.append(headText).append(' ')
        }
        val quotedText = quoted
        if (quotedText != null) {
            builder.append('"').append(quotedText).append('"').append(' ')
        }
        val kindText = kind
        if (kindText != null) {
            builder.append(kindText).append(' ')
        }
        val tailText = tail
        if (tailText != null) {
            builder.append(tailText).append(' ')
        }
        val refText = ref
        if (refText != null) {
            builder.append('[').append(refText).append(']').append(' ')
        }
        val noteText = note
        if (noteText != null) {
            builder.append('[').append(noteText).append(']').append(' ')
        }
        val codeText = code
        if (codeText != null) {
            builder.append('#').append(codeText).append(' ')
        }
        val alts = alternates
        if (alts != null) {
            builder.append("alts: ").append(alts.joinToString()).append(' ')
        }
        val flagList = flags
        if (flagList != null) {
            builder.append("").append(flagList.joinToString()).append(' ')
        }
        return builder.toString().trim()
    }

    fun displayName(): String? {
        val list = ArrayList<String>(4)
        head?.let { list.add(it) }
        kind?.let { list.add(it) }
        tail?.let { list.add(it) }
        // Only when head, kind and tail are all null is a single fallback taken: quoted, then the
        // first alternate's text, then note, ref, code; with none of them the method returns null.
        if (list.isEmpty()) {
            val value = quoted
                    ?: (alternates?.firstOrNull()?.text
                    ?: (note ?: (ref ?: code)))
            value?.let { list.add(it) }
        }
        return list.takeIf { it.isNotEmpty() }?.joinToString(" ")
    }

    override fun supersedes(other: Mergeable): Boolean {
        // The same instance counts as merged without copying anything.
        if (this === other) return true
        if (other is EntryRecord) {
            // we can only merge EntryRecord with matching displayNames
            if (displayName() != other.displayName()) return false
            // when there is no an instance property in `other` only `this` had, we need to move
            //    this to the `other`
            if (other.head.isNullOrEmpty() && !head.isNullOrEmpty()) other.head = head
            if (other.kind.isNullOrEmpty() && !kind.isNullOrEmpty()) other.kind = kind
            if (other.tail.isNullOrEmpty() && !tail.isNullOrEmpty()) other.tail = tail
            if (other.quoted.isNullOrEmpty() && !quoted.isNullOrEmpty()) other.quoted = quoted
            if (other.ref.isNullOrEmpty() && !ref.isNullOrEmpty()) other.ref = ref
            if (other.note.isNullOrEmpty() && !note.isNullOrEmpty()) other.note = note
            if (other.code.isNullOrEmpty() && !code.isNullOrEmpty()) other.code = code

            // Alternates from both sides are pooled with other's first, and only the first entry
            // per text is kept; other [A "x", B "y"] and this [C "x", D "z"] become [A, B, D]. An
            // empty result is stored as null.
            other.alternates = if (other.alternates !== null || alternates !== null) {
                val list = ArrayList<LabeledText>()
                val temp = ArrayList<LabeledText>()

                other.alternates?.let { temp.addAll(it) }
                alternates?.let { temp.addAll(it) }

                // a sort of `distinctBy` on the text, done manually
                outer@ for (candidate in temp) {
                    val text = candidate.text
                    for (kept in list) {
                        if (text == kept.text) {
                            continue@outer
                        }
                    }
                    list.add(candidate)
                }

                list.takeIf { it.isNotEmpty() }?.toTypedArray()
            } else {
                null
            }

            other.flags = if (other.flags !== null || flags !== null) {
                // The EnumSet drops duplicate roles and yields them in the enum's declaration
                // order, not input order; an empty union is stored as null.
                val flags = EnumSet.noneOf(Role::class.java)
                other.flags?.let { flags.addAll(it) }
                this.flags?.let { flags.addAll(it) }
                flags.takeIf { it.isNotEmpty() }?.toTypedArray()
            } else {
                null
            }

            // Any record with a matching display name is accepted, even when it adds nothing to
            // other.
            return true
        }
        return false
    }

    companion object {
        fun parse(str: String): EntryRecord {
            val record = EntryRecord()
            var index = str.indexOf(' ')
            // Only a string with exactly one space is split; no space or several spaces put the
            // whole string in head, so "a b c" stays in head.
            if (index < 0 || str.lastIndexOf(' ') != index) {
                record.head = str
                return record
            }
            record.head = str.substring(0, index)
            // Skipping the space leaves the rest as tail: "foo bar" gives head "foo" and tail
            // "bar", and "foo " gives an empty tail.
            index++
            record.tail = str.substring(index)
            return record
        }
    }
}
