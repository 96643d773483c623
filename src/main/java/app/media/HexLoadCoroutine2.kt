/*
 * After a 250 ms delay, searches the file for the target bytes on the IO dispatcher. It stores the
 * match offsets and pattern length on the activity, then shows the first match at or after
 * targetOffset.
 */
package app.media

import com.dormeno.app.ui.HexViewerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

private suspend fun hexLoadCoroutine2(activity: HexViewerActivity, target: ByteArray, source: PagedFileReader, targetOffset: Long) {
    delay(250)
    val offsets = withContext(Dispatchers.IO) { hexLoadCoroutine(source, target, activity) }
    activity.matchOffsets = offsets
    activity.byteCount = target.size
    if (offsets.isNotEmpty()) {
        // If every match lies before targetOffset, it falls back to match 0. For example, offsets
        // [10, 40] with targetOffset 50 give -1, so match 0 is shown.
        val index = offsets.indexOfFirst { it >= targetOffset }
        activity.showMatch(if (index >= 0) index else 0)
    } else {
        activity.b.statusText.text = "0"
        activity.pane.refreshVisibleRows()
    }

}
