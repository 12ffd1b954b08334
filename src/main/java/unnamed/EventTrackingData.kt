package unnamed

/** One analytics event's fields, as trackEventData and trackCumulativeEventData send them. */
data class EventTrackingData(val category: Any, val action: Any, val label: Any? = null, val value: Long? = null)
