/*
 * Runs a blocking block on Dispatchers.IO with its own CancellationSignal, which a watcher
 * coroutine launched in scope cancels from its finally once that watcher is cancelled, as happens
 * after the block returns or throws.
 */
package app.ui

import android.os.CancellationSignal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun <T> CancellableBlockRunner(scope: CoroutineScope, owner: SearchManager, block: (CancellationSignal) -> T): T {
    val cancellationSignal = CancellationSignal()
    // UNDISPATCHED starts the watcher at once, so it is already waiting before the block begins.
    val watcher = scope.launch(start = CoroutineStart.UNDISPATCHED) {
        // Cancelling the caller cancels the signal, which stops the running SQLite call.
        try {
            awaitCancellation()
        } finally {
            cancellationSignal.cancel()
        }
    }
    return try {
        withContext(Dispatchers.IO) { block(cancellationSignal) }
    } finally {
        watcher.cancel()
    }
}
