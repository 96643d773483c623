package app.media

import android.view.View
import com.dormeno.app.ui.DiffActivity
import app.ui.SyntaxHighlighter
import java.nio.ByteBuffer
import java.nio.charset.CharacterCodingException
import java.nio.charset.CodingErrorAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun diffLoadTask(
    fromCache: Boolean,
    activity: DiffActivity,
    label: String,
    leftId: String,
    rightId: String,
    leftRef: String?,
    rightRef: String?,
) {
    // On the cached path no sources are read. If the full diff cannot open, a message is shown.
    if (fromCache) {
        activity.binding.progressSpinner.visibility = View.GONE
        if (activity.openFullDiff()) return
        activity.binding.emptyLabel.text = activity.getString(com.dormeno.app.R.string.diff_too_large)
        activity.binding.emptyLabel.visibility = View.VISIBLE
        return
    }
    val pair = withContext(Dispatchers.IO) { readDiffSources(activity, leftId, rightId, leftRef, rightRef) }
    // The limit view is hidden whether or not the read succeeded.
    activity.binding.progressSpinner.visibility = View.GONE
    if (pair == null) {
        activity.binding.emptyLabel.text = activity.getString(2131624228)
        activity.binding.emptyLabel.visibility = View.VISIBLE
        return
    }

    val oldBytes = pair.first
    val newBytes = pair.second
    // If either side is binary, no line diff is built.
    if (activity.isBinary(oldBytes) || activity.isBinary(newBytes)) {
        if (activity.openFullDiff()) return
        activity.binding.emptyLabel.text = activity.getString(com.dormeno.app.R.string.diff_binary_warning_title)
        activity.binding.emptyLabel.visibility = View.VISIBLE
        return
    }

    if (activity.hasRightSide) {
        // The error message stays null only when an encoding is detected for both sides. A missing
        // side counts as empty bytes.
        activity.errorMessage = if (detectEncoding(oldBytes ?: ByteArray(0)) != null &&
                                    detectEncoding(newBytes ?: ByteArray(0)) != null)
            null else activity.getString(2131624218)
    }

    activity.leftFileInfo = SyntaxHighlighter.detectLanguage(label)
    
    // A missing side becomes empty text, so an added or deleted file shows all of its lines on one
    // side.
    val oldText = oldBytes?.let { String(it, Charsets.UTF_8) } ?: ""
    val newText = newBytes?.let { String(it, Charsets.UTF_8) } ?: ""
    
    activity.leftEncodingFlag = t2.r_2.w0(oldText, "\n", false)
    activity.rightEncodingFlag = t2.r_2.w0(newText, "\n", false)
    activity.originalLeftLines = splitLines(oldText)
    activity.originalRightLines = splitLines(newText)
    // The displayed rows start out as the unsplit original line lists.
    activity.leftLines = activity.originalLeftLines
    activity.rightLines = activity.originalRightLines
    activity.loadDiff(true)
}

/**
 * Reads both sides of the diff as bytes (DiffLoadCoroutine): the two files when the screen compares
 * two, else the old and new side of a git change; null when they cannot be read.
 */
@Suppress("UNCHECKED_CAST")
private fun readDiffSources(activity: DiffActivity, leftId: String, rightId: String, leftRef: String?, rightRef: String?): Pair<ByteArray?, ByteArray?>? =
    DiffLoadCoroutine(activity, leftId, rightId, leftRef, rightRef, null).invokeSuspend(Unit) as Pair<ByteArray?, ByteArray?>?

/** The encoding the bytes decode with: "UTF-8" when they are valid UTF-8, otherwise null. */
private fun detectEncoding(bytes: ByteArray): String? = try {
    Charsets.UTF_8.newDecoder()
        .onMalformedInput(CodingErrorAction.REPORT)
        .onUnmappableCharacter(CodingErrorAction.REPORT)
        .decode(ByteBuffer.wrap(bytes))
    "UTF-8"
} catch (e: CharacterCodingException) {
    null
}

/**
 * The lines of text without the final line break; joinLines with the trailing flag gives the text
 * back. An empty text has no lines.
 */
private fun splitLines(text: String): List<String> =
    if (text.isEmpty()) emptyList() else text.removeSuffix("\n").split("\n")
