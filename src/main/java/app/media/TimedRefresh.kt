/*
 * Counts a file tree's size on the IO dispatcher, handing each value to an ImageAddContinuation
 * collector, then clears the busy flag and refreshes the view model.
 */
package app.media

import android.os.SystemClock
import app.fs2.XFile
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOn

internal class TimedRefresh(
    private val source: XFile,
    private val viewModel: FileBrowser,
    private val busyFlag: StateHolder,
) {
    suspend fun run() {
        val startedAt = SystemClock.elapsedRealtime()
        channelFlow { TreeSizeCounter(source).run(this) }
            .flowOn(viewModel.ioDispatcher)
            .collect(ImageAddContinuation(busyFlag, 1, viewModel))
        // Keep the busy state for at least 600 ms in total
        val remaining = 600L - (SystemClock.elapsedRealtime() - startedAt)
        // For example, a count that took 200 ms waits another 400 ms, while one over 600 ms does
        // not wait.
        if (remaining > 0) {
            delay(remaining)
        }
        busyFlag.dirty = false
        viewModel.refreshState()
    }
}
