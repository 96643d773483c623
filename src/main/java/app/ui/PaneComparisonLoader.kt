/*
 * Loads both compare panes, then either reports the failure in a dialog or starts a fresh
 * background scan of the two files in the activity's lifecycle scope.
 */
package app.ui
import com.dormeno.app.R

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.fs2.XFile
import com.dormeno.app.ui.HexCompareActivity
import kotlinx.coroutines.launch
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import app.ui.DialogDismissHandler as HexCompareDismissListener

object PaneComparisonLoader {
    suspend fun load(activity: HexCompareActivity, itemA: XFile, itemB: XFile) {
        runCatching {
            // If pane A throws, pane B is never loaded.
            activity.paneA.loadSource(itemA, itemA.size)
            activity.paneB.loadSource(itemB, itemB.size)
        }.also {
            // The progress bar is hidden on success and on failure alike.
            activity.binding.progressBar.visibility = View.GONE
            it.onFailure { e ->
                AlertDialogBuilder(activity).apply {
                    setMessage(activity.getString(R.string.error_with_details, e.message ?: ""))
                    setPositiveButton(android.R.string.ok, null)
                    setOnDismissListener(HexCompareDismissListener(1, activity))
                }.create().show()
                // Returns from load, so no summary, offsets or scan follow a failure.
                return
            }
        }

        activity.refreshSummary()
        activity.bindOffsets(activity.paneA.sourceSize, activity.paneB.sourceSize)

        // Any earlier scan is cancelled before loadJob is replaced.
        activity.loadJob?.cancel()
        val sizeA = activity.paneA.sourceSize
        val sizeB = activity.paneB.sourceSize
        // Smaller of the two sizes, never below 1
        val interval = minOf(sizeA, sizeB).coerceAtLeast(1L)
        activity.binding.statusText.text = activity.getString(R.string.compare_scanning, 0)

        activity.loadJob = activity.lifecycleScope.launch {
            HexCompareLoader.load(itemA, itemB, sizeA, sizeB, interval, activity)
        }
    }
}
