/*
 * Collects a directory walk from root, running on the state's dispatcher, into a StateSetter. It
 * then waits out the rest of 600 ms before clearing busyFlag.ready and rebuilding the list.
 */
package app.ui

import android.os.SystemClock
import app.fs2.XFile
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flowOn

class DelayedResetTask(private val root: XFile, private val state: BrowserState, private val busyFlag: BusyFlag) {

    suspend fun run() {
        val start = SystemClock.elapsedRealtime()
        directoryWalk(root).flowOn(state.dispatcher).collect(StateSetter(busyFlag, state))
        val elapsed = SystemClock.elapsedRealtime() - start
        // The whole run takes at least 600 ms.
        val remaining = 600L - elapsed
        if (remaining > 0) delay(remaining)
        busyFlag.ready = false
        state.rebuildList()
    }

}
