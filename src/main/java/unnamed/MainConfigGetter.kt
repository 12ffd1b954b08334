/*
 * Non-blocking read of the mainConfig backing field, polled by awaitNonNull.
 */
package unnamed

internal object MainConfigGetter : () -> ReaderPreferences? {
  override fun invoke() = AppRegistry.mainConfigField
}
