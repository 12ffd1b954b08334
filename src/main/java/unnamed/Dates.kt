package unnamed

import java.text.DateFormat
import java.util.Date

/** Dates as text, in the default locale's date and time format. */
object Dates {
    @JvmStatic
    fun formatMillis(millis: Long): String = DateFormat.getDateTimeInstance().format(Date(millis))

    @JvmStatic
    fun formatSeconds(seconds: Int): String = formatMillis(seconds.toLong() * 1000L)
}
