/*
 * Reads a byte range of one cell by starting runJob as an async child of the owner's scope on the
 * given context and awaiting its result.
 */
package app.ui

import app.database.LockedDatabase
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.async

internal suspend fun readBytes(owner: SearchManager, context: CoroutineContext, database: LockedDatabase, node: SqliteDataNode, row: Int, column: Int, total: Long, name: String?, offset: Long, length: Int): ByteArray {
    val job = owner.scope.async(context) {
        runJob(owner, database, node, row, column, offset, length, total, name)
    }
    try {
        return job.await() as ByteArray
    } finally {
        // Cancels the job if the caller is cancelled while awaiting, so the read does not outlive
        // the call.
        job.cancel(null)
    }
}
