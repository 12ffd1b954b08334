package unnamed

import briretro.reedy.R

/** The reading-mode choices ReadingModeViewModel starts from. */
object Prefs {

    /** The "defaultReadingMode" value that stands for the mode used last. */
    @JvmField
    val LAST_USED_MODE: Lazy<String> = lazyOf("(last)")

    /** The mode used when nothing has been chosen yet: normal reading. */
    @JvmStatic
    fun initialMode(): String = normalzed

    /**
     * The mode normal reading's "Speed reading" button turns to: the default mode set in the
     * settings, or speed reading when that is "the mode used last".
     */
    @JvmStatic
    fun defaultMode(): String {
        val config = AppRegistry.imageConfig
        val mode = config.getString("defaultReadingMode", config.context.getString(R.string.prefdef_readingMode))
        return if (mode == LAST_USED_MODE.value || mode.isEmpty()) speedReader else mode
    }
}
