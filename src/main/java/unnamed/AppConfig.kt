package unnamed

/** Build-wide switches. DEBUG (and DEBUG_ENABLED) follow AppContext.debug. */
object AppConfig {
    /** Install referrer broadcasts are handled while this is set. */
    @JvmField
    var enabled: Boolean = true

    val DEBUG: Boolean
        get() = AppContext.debug
}

val DEBUG_ENABLED: Boolean
    get() = AppContext.debug
