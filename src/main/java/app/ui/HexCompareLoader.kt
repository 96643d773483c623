/*
 * Compares two files from given start offsets on the IO dispatcher. It turns the result into the
 * activity's list of differences, its status text and its selection. A null result or an open set
 * leaves the stored differences untouched.
 */
package app.ui

import app.fs2.XFile
import app.media.DiffRange
import com.dormeno.app.R
import com.dormeno.app.ui.HexCompareActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

object HexCompareLoader { suspend fun load(
    leftSource: XFile,
    rightSource: XFile,
    leftStart: Long,
    rightStart: Long,
    sizeLimit: Long,
    activity: HexCompareActivity
) {
    val result = withContext(Dispatchers.IO) {
        (HexCompareCoroutine(
            leftStart,
            rightStart,
            sizeLimit, null,
            leftSource,
            rightSource,
            activity
        ).create(this, Continuation<Any?>(coroutineContext) {}) as HexCompareCoroutine).invokeSuspend(Unit) as RangeSet?
    }

    if (result == null) {
        val binding = activity.binding
        val tvError = binding.statusText
        tvError.setText(R.string.need_two_local_files)
        return
    }

    if (result.open) return

    // Only DiffRange entries are kept, and lengthDiffers comes from the two start offsets, not
    // from the file sizes.
    val rows = result.ranges.filterIsInstance<DiffRange>()
    activity.differences = rows
    activity.lengthDiffers = leftStart != rightStart
    activity.currentIndex = -1

    val binding = activity.binding
    val tvError = binding.statusText
    // With 3 rows and equal offsets the status uses hex_compare_different_count with 3, and with
    // no rows it uses the identical text.
    tvError.text = when {
        rows.isEmpty() -> activity.getString(R.string.hex_compare_identical)
        activity.lengthDiffers -> activity.getString(R.string.hex_compare_length_differs, activity.differences.size)
        else -> activity.getString(R.string.hex_compare_different_count, activity.differences.size)
    }

    activity.updateNavigation()
    // Selecting index 0 replaces the -1 set above, and with no differences both panes are only
    // redrawn.
    if (activity.differences.isNotEmpty()) activity.selectDifference(0)
    else {
        activity.paneA.notifyRowsChanged()
        activity.paneB.notifyRowsChanged()
    }
}
}
