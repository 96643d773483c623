package app.media

import android.view.View
import com.dormeno.app.ui.DiffActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun loadDiff(
    fromCache: Boolean,
    activity: DiffActivity,
    label: String,
    leftId: String,
    rightId: String,
    leftRef: String,
    rightRef: String,
) {
    // On the cached path no sources are read. If the full diff cannot open, a message is shown.
    if (fromCache) {
        activity.b.limit.visibility = View.GONE
        if (DiffActivity.openFullDiff(activity)) return
        activity.b.stream.text = activity.getString(2131624227)
        activity.b.stream.visibility = View.VISIBLE
        return
    }
    val pair = withContext(Dispatchers.IO) { readDiffSources(activity, leftId, rightId, leftRef, rightRef) }
    // The limit view is hidden whether or not the read succeeded.
    activity.b.limit.visibility = View.GONE
    if (pair == null) {
        activity.b.stream.text = activity.getString(2131624228)
        activity.b.stream.visibility = View.VISIBLE
        return
    }

    val oldBytes = pair.first
    val newBytes = pair.second
    // If either side is binary, no line diff is built.
    if (DiffActivity.isBinary(activity, oldBytes) || DiffActivity.isBinary(activity, newBytes)) {
        if (DiffActivity.openFullDiff(activity)) return
        activity.b.stream.text = activity.getString(2131624214)
        activity.b.stream.visibility = View.VISIBLE
        return
    }

    if (activity.hasRightSide) {
        val leftFile = activity.leftSource!!
        val rightFile = activity.rightSource!!
        val flags = withContext(Dispatchers.IO) { buildHighlight(leftFile, rightFile) }
        activity.leftEncodingFlag = flags.first
        activity.rightEncodingFlag = flags.second
        activity.hasEncodingFlag = activity.leftEncodingFlag || flags.second
        // The error message stays null only when an encoding is detected for both sides. A missing
        // side counts as empty bytes.
        activity.errorMessage = if (EncodingDetector.detect(oldBytes ?: ByteArray(0)) != null &&
                                    EncodingDetector.detect(newBytes ?: ByteArray(0)) != null)
            null else activity.getString(2131624218)
    }

    activity.subtitle = FileTypes.forName(label)
    
    // A missing side becomes empty text, so an added or deleted file shows all of its lines on one
    // side.
    val oldText = oldBytes?.let { String(it, Charsets.UTF_8) } ?: ""
    val newText = newBytes?.let { String(it, Charsets.UTF_8) } ?: ""
    
    activity.leftLines = t2.r_2.w0(oldText, "\n", false)
    activity.rightLines = t2.r_2.w0(newText, "\n", false)
    activity.originalLeftLines = LineUtils.splitLines(oldText)
    activity.originalRightLines = LineUtils.splitLines(newText)
    // The displayed rows start out as the unsplit original line lists.
    activity.leftRows = activity.originalLeftLines
    activity.rows = activity.originalRightLines
    DiffActivity.loadDiff(activity, true)
}
