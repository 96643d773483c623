/*
 * Loads two sources for a diff screen and fills the activity's line and row state before
 * refreshing it. A ready call only swaps the spinner for a hint. Otherwise DiffLoadCoroutine reads
 * the pair on the IO dispatcher. A null pair, or binary content on either side, ends in a message
 * instead of a diff. When the activity's files are ready, it also records binary flags and an
 * encoding error.
 */
package app.ui

import android.view.View
import com.dormeno.app.R
import com.dormeno.app.ui.DiffActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun diffLoader(
    ready: Boolean,
    activity: DiffActivity,
    name: String,
    leftPath: String,
    rightPath: String
) {
    var leftSource: ByteArray?
    var rightSource: ByteArray?

    val pair = if (ready) {
        // The ready branch always returns, so pair only ever holds the IO result.
        activity.binding.progressBar.visibility = View.GONE
        if (DiffActivity.isActivityGone(activity)) return
        val text = activity.getString(R.string.diff_empty_file_hint)
        activity.binding.messageText.text = text
        activity.binding.messageText.visibility = View.VISIBLE
        return
    } else {
        withContext(Dispatchers.IO) {
            DiffLoadCoroutine(activity, leftPath, rightPath)
        }
    }

    activity.binding.progressBar.visibility = View.GONE

    // A null pair means loading failed, and only a generic error text is shown.
    if (pair == null) {
        val text = activity.getString(R.string.unknown_error)
        activity.binding.messageText.text = text
        activity.binding.messageText.visibility = View.VISIBLE
        return
    }

    leftSource = pair.first
    rightSource = pair.second

    if (DiffActivity.isBinaryContent(activity, leftSource) || DiffActivity.isBinaryContent(activity, rightSource)) {
        if (DiffActivity.isActivityGone(activity)) return
        val text = activity.getString(R.string.diff_binary_warning_title)
        activity.binding.messageText.text = text
        activity.binding.messageText.visibility = View.VISIBLE
        return
    }

    if (activity.filesReady) {
        // Both files must be non-null whenever filesReady is set, or these !! calls throw.
        val leftFile = activity.leftFile!!
        val rightFile = activity.rightFile!!
        val (isLeftBinary, isRightBinary) = withContext(Dispatchers.IO) {
            ComparisonCoroutine(leftFile, rightFile)
        }
        activity.leftBinary = isLeftBinary
        activity.rightBinary = isRightBinary
        // The flags are compared with true, so a null flag counts as not binary.
        activity.anyBinary = isLeftBinary == true || isRightBinary == true

        // A null source is checked as an empty array, and the error stays null only if both sides
        // decode.
        activity.diffError = if (UiHelpers.decodeUtf8(leftSource ?: ByteArray(0)) != null &&
            UiHelpers.decodeUtf8(rightSource ?: ByteArray(0)) != null
        ) null else activity.getString(R.string.diff_encoding_error)
    }

    activity.fileKey = FileTypes.detect(name)
    val leftText = if (leftSource != null) leftSource.toString(Charsets.UTF_8) else ""
    val rightText = if (rightSource != null) rightSource.toString(Charsets.UTF_8) else ""
    activity.leftLines = b3.r_2.u0(leftText, "\n", false)
    activity.rightLines = b3.r_2.u0(rightText, "\n", false)
    activity.leftRows = LineSplitter.split(leftText)
    activity.rightRows = LineSplitter.split(rightText)
    activity.displayLeft = activity.leftRows
    activity.displayRight = activity.rightRows

    DiffActivity.refreshDisplay(activity, true)
}
