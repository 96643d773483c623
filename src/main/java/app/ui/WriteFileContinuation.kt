package app.ui

import app.database.LockedDatabase
import java.io.OutputStream

internal suspend fun writeFile(
    database: LockedDatabase,
    frame: MediaEntry,
    options: WriteOptions,
    pendingSites: Set<String>,
    output: OutputStream,
    name: String,
    message: (Unit) -> Unit,
): Result<Unit> = runCatching<Unit> {
    // Any throwable, cancellation included, is returned as a failed Result and not thrown.
    database.withLock(WriteTask(frame, options, pendingSites, output, name, message))
}
