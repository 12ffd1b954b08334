package unnamed

/** The current time in Unix seconds. */
object Clock {
    @JvmStatic
    fun nowSec(): Int = UriUtils.currentUnixSeconds()
}
