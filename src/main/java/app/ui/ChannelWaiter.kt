package app.ui

import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin

/** Cancels [source] and suspends until it has completed. */
private suspend fun channelWaiter(source: Job) {
    // Returns only after the job's finally blocks and children have finished.
    source.cancelAndJoin()
}
