/*
 * Runs a comparison of the two sources on a background dispatcher and applies the resulting
 * RangeSet to the compare screen. A null result only shows a message and an open result changes
 * nothing. Any other result has its ranges and sort flag stored and the selection cleared before
 * the header text is set and the screen refreshed.
 */
package app.media

import com.dormeno.app.R
import com.dormeno.app.ui.HexCompareActivity
import app.fs2.XFile
import app.ui.RangeSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class HexCompareLoader(
    private val activity: HexCompareActivity,
    private val sourceA: XFile,
    private val sourceB: XFile,
    private val fileId: Long,
    private val startOffset: Long,
    private val endOffset: Long
) {
    suspend fun load() {
        val result = withContext(Dispatchers.Default) {
            HexCompareSuspend(fileId, startOffset, endOffset, sourceA, sourceB, null, activity).invoke(this, null) as RangeSet?
        }

        if (result == null) {
            activity.binding.imageTop.setText(R.string.diff_ranges_too_many)
            return
        }

        // An open (stopped) result leaves activity state untouched.
        if (result.open) return

        activity.ranges = result.ranges
        activity.sorted = result.sorted
        // -1 means no row is selected; the first row is selected again below when there are
        // ranges.
        activity.selectedIndex = -1

        val instruction = if (result.ranges.isEmpty()) {
            activity.getString(R.string.diff_ranges_empty)
        } else {
            if (result.sorted) {
                activity.getString(R.string.diff_ranges_sorted, result.ranges.count())
            } else {
                activity.getString(R.string.diff_ranges_unsorted, result.ranges.count())
            }
        }
        activity.binding.imageTop.text = instruction
        activity.refreshState()

        // With no ranges there is no row to select, so both panes are redrawn directly instead.
        if (activity.ranges.isNotEmpty()) {
            activity.selectRow(0)
        } else {
            activity.paneA.refreshVisibleRows()
            activity.paneB.refreshVisibleRows()
        }
    }
}
