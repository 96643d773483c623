/*
 * Runs the locked database's exec for the schema and cursor filter inside runWithContext.
 */
package app.ui

import android.database.Cursor
import app.database.LockedDatabase
import app.database.TableInfo

private suspend fun SyncRepository.dataQueryCoroutine(
  locked: LockedDatabase, schema: TableInfo, filter: List<Cursor>
) = runWithContext { locked.exec(schema, null, filter) }
