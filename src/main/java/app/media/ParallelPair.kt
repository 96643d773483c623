package app.media

import app.fs2.XFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * Runs two tasks concurrently as async children of the given scope and
 * returns both results as a pair.
 */
internal class ParallelPair(
    private val source: XFile,
    private val absolutePath: kotlinx.coroutines.flow.FlowCollector<*>,
    private val plainText: XFile,
) {
    suspend fun run(ioDispatcher: CoroutineScope): Pair<Any?, Any?> {
        // Both tasks start before either is awaited, so they overlap.
        val first = ioDispatcher.async { app.media.CacheClearCoroutine(absolutePath) }
        val second = ioDispatcher.async { app.media.ClearCacheContinuation(absolutePath) }
        // The pair is ordered first result, then second.
        return first.await() to second.await()
    }
}
