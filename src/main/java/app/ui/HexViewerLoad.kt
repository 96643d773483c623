/*
 * After a 250 ms pause, gathers match offsets on the IO dispatcher and stores them on the
 * activity, then selects the first match at or after offset or shows a zero count.
 */
package app.ui

import com.dormeno.app.ui.HexViewerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun loadHexOffsets(activity: HexViewerActivity, data: ByteArray, reader: CachedFileReader, offset: Long) {
    delay(250L)
    val offsets = withContext(Dispatchers.IO) { HexViewerCoroutine(reader, data, activity, null).invoke(this, null) as List<Long> }
    activity.offsets = offsets
    activity.inputLength = data.size
    if (offsets.isNotEmpty()) {
        // With offsets 10, 40 and 90, an offset of 50 picks index 2, and an offset of 100 finds no
        // match and falls back to 0.
        val index = offsets.indexOfFirst { it >= offset }.takeIf { it >= 0 } ?: 0
        activity.selectMatch(index)
    } else {
        activity.binding.countText.text = "0"
        activity.pane.notifyRowsChanged()
    }
}
