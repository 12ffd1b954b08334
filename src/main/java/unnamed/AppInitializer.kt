package unnamed

/**
 * Start-up work run off the UI thread: builds the media type registry (MediaTypes, used to detect
 * document formats), so the first document opened does not wait for it.
 */
object AppInitializer {
    @JvmStatic
    fun initialize() {
        val registry = MediaTypes.REGISTRY
        Logger.debug(this, "Media type registry ready: ${registry.registry.size} types")
    }
}
