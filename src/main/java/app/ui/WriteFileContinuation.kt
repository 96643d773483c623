package app.ui

import app.database.LockedDatabase
import java.io.OutputStream
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun writeFile(
    database: LockedDatabase,
    frame: MediaEntry,
    options: WriteOptions,
    pendingSites: Set<String>,
    output: OutputStream,
    name: String,
    message: (Unit) -> Unit,
): Result<Unit> = runCatching<Unit> {
    // Any throwable other than cancellation is returned as a failed Result and not thrown.
    database.withLock(WriteTask(frame, options, pendingSites, output, name, message))
}.onFailure { if (it is CancellationException) throw it }
