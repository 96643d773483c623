/*
 * Runs a DeleteJob and keeps the loading state up for at least 600 ms before clearing it and
 * rebuilding the list.
 */
package app.ui

import android.os.SystemClock
import app.fs2.XFile
import kotlinx.coroutines.delay

suspend fun waitForRefresh(source: ArrayList<XFile>, refreshFlag: BrowserViewModel, listAdapter: CacheState) {
    val start = SystemClock.elapsedRealtime()
    DeleteJob(source, refreshFlag.dispatcher).runSuspending(StateSetter(listAdapter, refreshFlag, 1))
    // A job that takes 250 ms waits 350 ms more, while one that takes 700 ms does not wait.
    val remaining = 600L - (SystemClock.elapsedRealtime() - start)
    if (remaining > 0L) {
        delay(remaining)
    }
    listAdapter.loading = false
    refreshFlag.rebuildList()
}
