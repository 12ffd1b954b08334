package unnamed

/** A dc:date of the package metadata; event is opf:event (publication, creation, modification...). */
class DateEntry(val value: String, val event: String?)
