package app.ui

import android.os.CancellationSignal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun <T> CancellableBlockRunner(scope: CoroutineScope, owner: SearchManager, block: (CancellationSignal) -> T): T {
    val cancellationSignal = CancellationSignal()
    // UNDISPATCHED starts the watcher right away, so it is already watching before the block
    // begins.
    val watcher = scope.launch(start = CoroutineStart.UNDISPATCHED) { CancelWatcher(cancellationSignal) }
    return try {
        withContext(owner.service.runtime.dispatcher) { CancellableQueryJob(block, cancellationSignal).doWork() }
    } finally {
        // Stops the watcher whether the block returns or throws.
        watcher.cancel()
    }
}
