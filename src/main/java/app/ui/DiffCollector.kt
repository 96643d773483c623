/*
 * Pairs each compare entry with its left and right files, looked up by entry key in file sets
 * built separately for each side, and gives each pair a status.
 */
package app.ui

import app.fs2.XFile
import com.dormeno.app.ui.CompareActivity

internal class DiffCollector(
    private val activity: CompareActivity,
    private val entries: ArrayList<CompareEntry>,
) {
    suspend operator fun invoke(): List<Triple<CompareEntry, Pair<XFile?, XFile?>, CompareStatus?>> {
        val left = CompareActivity.buildSets(activity, entries, activity.leftFile)
        val right = CompareActivity.buildSets(activity, entries, activity.rightFile)
        return entries.map { entry ->
            val leftFile = left.files[entry.key]
            val rightFile = right.files[entry.key]
            // A key in either side's missing set is ERROR even if both files were found; the
            // status is null only when neither side has a file and neither reports the key
            // missing.
            val status = when {
                entry.key in left.missing || entry.key in right.missing -> CompareStatus.ERROR
                leftFile == null && rightFile == null -> null
                leftFile == null -> CompareStatus.RIGHT_ONLY
                rightFile == null -> CompareStatus.LEFT_ONLY
                else -> DiffUtils.compareFiles(leftFile, rightFile, activity.options)
            }
            Triple(entry, Pair(leftFile, rightFile), status)
        }
    }
}
