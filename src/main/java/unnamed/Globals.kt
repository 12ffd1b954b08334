package unnamed

import briretro.reedy.core.ReedyApp

/** The application and its main config, under the names the older system screen uses. */
object Globals {
    @JvmStatic
    fun app(): ReedyApp = AppRegistry.application

    @JvmStatic
    fun prefs(): ReaderPreferences = AppRegistry.mainConfig
}
