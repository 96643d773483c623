/*
 * Opens both files into the two hex panes and shows a retry dialog if either one fails. On success
 * it refreshes the menu, tells the activity the pane sizes and starts a byte comparison. The
 * comparison runs as a lifecycle-scoped job, and that job replaces any earlier one stored on the
 * activity.
 */
package app.media

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.dormeno.app.R
import com.dormeno.app.ui.HexCompareActivity
import app.fs2.XFile
import kotlinx.coroutines.launch
import com.google.android.material.dialog.MaterialAlertDialogBuilder as DialogBuilder

internal suspend fun hexPaneCompare(
    activity: HexCompareActivity,
    inputPath: XFile,
    outputPath: XFile
) {
    // Pane B is opened only after pane A opens without an error, and a failure in either one is
    // caught here.
    val result =
        runCatching {
            val paneA = (activity.paneA ?: throw UninitializedPropertyAccessException("paneA"))
            paneA.openSource(inputPath, inputPath.size)
            val paneB = (activity.paneB ?: throw UninitializedPropertyAccessException("paneB"))
            paneB.openSource(outputPath, outputPath.size)
        }
    val binding = activity.binding ?: throw UninitializedPropertyAccessException("b")
    // The progress indicator is hidden on both paths, before the result is checked.
    binding.progress.visibility = View.GONE
    val e = result.exceptionOrNull()
    if (e != null) {
        // The dialog shows the exception message, or an empty string when the message is null.
        DialogBuilder(activity)
            .setMessage(activity.getString(R.string.compare_load_failed, e.message ?: ""))
            .setPositiveButton(
                android.R.string.ok,
                ErrorRetryListener(activity, 1)
            )
            .setOnDismissListener(ErrorDismissListener(activity, 0))
            .show()
        return
    }
    activity.refreshMenu()
    var totalLength =
        (activity.paneA ?: throw UninitializedPropertyAccessException("paneA")).size
    var imageHeight =
        (activity.paneB ?: throw UninitializedPropertyAccessException("paneB")).size
    activity.startComparison(totalLength, imageHeight)
    // The earlier comparison is cancelled before the new one starts, so two tasks never share this
    // activity's counters.
    activity.job?.cancel()
    val lengthA = (activity.paneA ?: throw UninitializedPropertyAccessException("paneA")).size
    val lengthB = (activity.paneB ?: throw UninitializedPropertyAccessException("paneB")).size
    // This is the shorter of the two lengths, but never below 1. Lengths 300 and 500 give 300, and
    // lengths 0 and 500 give 1.
    val minLength = maxOf(minOf(lengthA, lengthB), 1L)
    // The differences counter is reset to 0 before the new task begins reporting.
    binding.imageTop.text = activity.getString(R.string.differences_found, 0)
    // A job launched in lifecycleScope is cancelled when the activity is destroyed.
    val compareJob = activity.lifecycleScope.launch {
        HexCompareTask(lengthA, lengthB, minLength, inputPath, outputPath, activity).run()
    }
    // The job is kept so the next call can cancel it.
    activity.job = compareJob
}
