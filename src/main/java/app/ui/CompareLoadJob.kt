package app.ui

import com.dormeno.app.R
import app.dialog.Formatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CompareLoadJob(
    private val activity: CompareActivity,
    private val files: ArrayList<Pair<CompareItem, *>>,
) {
    suspend fun run() {
        // The comparison itself runs off the main thread; an empty result means none of the files
        // could be found.
        val results = withContext(Dispatchers.IO) { activity.compareFiles(files) }
        if (results.isEmpty()) {
            val string = activity.getString(R.string.files_not_found)
            activity.showError(string)
            return
        }
        // Recorded before the task runs, so this is set even when the task later fails.
        activity.comparedItems = files.map { it.first }
        val file = (if (activity.selectedSide == 0) activity.secondFile else activity.firstFile)!!
        runCatching {
            // runTask reports false on failure, and a thrown error is shown by its message,
            // falling back to a generic text when that is blank.
            TransferManager.runTask(
                activity.applicationContext,
                TaskRunnable(
                    { results },
                    R.string.performing_compare,
                    Formatter.displayName(file),
                    IconResolver.iconFor(file.source),
                    null,
                ),
            )
        }.onSuccess { done ->
            if (!done) {
                val string = activity.getString(R.string.general_error)
                activity.showError(string)
            } else {
                activity.onCompareFinished()
            }
        }.onFailure { error ->
            val message = error.message
            val text =
                if (message != null && !message.isBlank()) {
                    message
                } else {
                    activity.getString(R.string.error_communicating)
                }
            activity.showError(text)
        }
    }
}
