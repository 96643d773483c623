package app.ui

import java.io.Closeable
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

/**
 * The work awaitExecutor submits: opens the connection through [task] on the executor's thread,
 * keeps it in [cancellationRef] (so a timeout or cancellation can close it) and resumes the
 * waiting coroutine with it, or with the failure. A connection that arrives after the coroutine
 * was cancelled is closed at once.
 */
class ExecutorTask(
    private val task: MediaSourceTask,
    private val cancellationRef: AtomicReference<Closeable>,
    private val continuation: CancellableContinuation<Closeable>,
) : Runnable {
    override fun run() {
        val result = try {
            task.invoke() as Closeable
        } catch (e: Throwable) {
            if (continuation.isActive) continuation.resumeWithException(e)
            return
        }
        cancellationRef.set(result)
        if (continuation.isActive) {
            continuation.resume(result)
        } else if (cancellationRef.compareAndSet(result, null)) {
            runCatching { result.close() }
        }
    }
}
