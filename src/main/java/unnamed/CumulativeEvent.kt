package unnamed

/** One group of a cumulative analytics event: the values collected for it until they are sent as one sum. */
class CumulativeEvent(val category: Any, val action: Any, val label: Any?, val values: LongArrayList)
