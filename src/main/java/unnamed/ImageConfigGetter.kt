/*
 * Non-blocking read of the imageConfig backing field, polled by awaitNonNull.
 */
package unnamed

internal object ImageConfigGetter : () -> ReaderPreferences2? {
  override fun invoke() = AppRegistry.imageConfigField
}
