/*
 * Non-blocking read of the database backing field, polled by awaitNonNull.
 */
package unnamed

import briretro.reedy.core.db.Database

internal object DatabaseGetter : () -> Database? {
  override fun invoke() = AppRegistry.databaseField
}
