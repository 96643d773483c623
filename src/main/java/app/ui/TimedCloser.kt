/*
 * Runs a connection task on an executor under a timeout, and closes any leftover closeable on its
 * own daemon thread.
 */
package app.ui

import app.anim.TaskRunner
import app.dialog.NamedThreadFactory
import java.io.Closeable
import java.util.concurrent.ExecutorService
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.withTimeout

internal object TimedCloser {
    /**
     * The executor has no core threads and at most two threads, and idle threads end after 30 s.
     * The SynchronousQueue holds no tasks, so a submission made while both threads are busy is
     * rejected.
     */
    val executor = ThreadPoolExecutor(
        0,
        2,
        30L,
        TimeUnit.SECONDS,
        SynchronousQueue<Runnable>(),
        NamedThreadFactory(14)
    )

    fun closeQuietly(closeable: Closeable?) {
        if (closeable == null) {
            return
        }
        // Closing happens on a new thread, so the caller never waits for close to finish.
        val thread = Thread(TaskRunner(13, closeable), "player-close")
        thread.isDaemon = true
        thread.start()
    }

    suspend fun runWithTimeout(timeoutMs: Long, service: ExecutorService, task: MediaSourceTask): Closeable {
        val cancellationRef = AtomicReference<Closeable>()
        try {
            val closeable = withTimeout(timeoutMs) {
                awaitExecutor(service, task, cancellationRef)
            }
            // The returned connection belongs to the caller; whatever is still referenced gets closed below.
            cancellationRef.compareAndSet(closeable, null)
            return closeable
        } finally {
            // On timeout, cancellation or failure, this closes whatever the task left in the
            // reference.
            closeQuietly(cancellationRef.getAndSet(null))
        }
    }
}
