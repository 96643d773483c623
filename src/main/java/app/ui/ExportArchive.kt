/*
 * Runs the archive write as an async job in the store's scope on the given dispatcher, awaits its
 * result and rethrows any failure. On both the success and the failure path, the finished job is
 * passed to ChannelWaiter before returning.
 */
package app.ui

import app.database.LockedDatabase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import java.io.OutputStream

suspend fun exportArchive(
    store: SearchManager,
    dispatcher: CoroutineDispatcher,
    options: LockedDatabase,
    format: MediaEntry,
    names: Set<String>,
    archiveName: String,
    output: OutputStream,
    onProgress: (Any?) -> Unit
) {
    val deferred = store.scope.async(dispatcher, CoroutineStart.DEFAULT) {
        WriteFileContinuation(store, options, format, names, output, archiveName, onProgress)
    }
    try {
        deferred.await().getOrThrow()
    } catch (error: Throwable) {
        // NonCancellable keeps this step running even when the error came from the caller being
        // cancelled.
        withContext(NonCancellable) {
            ChannelWaiter(deferred)
        }
        throw error
    }
    withContext(NonCancellable) {
        ChannelWaiter(deferred)
    }
}
