/*
 * Submits the task, together with the cancellation reference and the continuation, as an
 * ExecutorTask and suspends until that continuation is resumed. Cancelling the coroutine passes
 * the future to FutureCanceller, and a refused submission fails the call with an IOException.
 */
package app.ui

import java.io.Closeable
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun awaitExecutor(executor: ExecutorService, task: MediaSourceTask, cancellationRef: AtomicReference<Closeable>): Closeable = suspendCancellableCoroutine { continuation ->
    try {
        val future = executor.submit(ExecutorTask(task, cancellationRef, continuation))
        continuation.invokeOnCancellation(FutureCanceller(future))
    } catch (e: RejectedExecutionException) {
        continuation.resumeWithException(IOException("Previous connection attempts are still closing", e))
    }
}
