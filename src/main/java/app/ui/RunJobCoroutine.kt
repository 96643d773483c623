/*
 * Builds a CancellableQueryTask for one cell range and runs it through the owner's runWithContext,
 * which supplies the signal the task receives.
 */
package app.ui

import app.database.LockedDatabase
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.runJob(owner: SearchManager, database: LockedDatabase, node: SqliteDataNode, row: Int, column: Int, offset: Long, length: Int, total: Long, name: String?): Any? {
    val task = CancellableQueryTask(database, node, row, column, offset, length, total, name)
    return owner.runWithContext { signal -> task.invoke(signal) }
}
