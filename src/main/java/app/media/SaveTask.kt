package app.media

import android.view.View
import android.widget.Toast
import app.ui.UiHelpers
import com.dormeno.app.R
import com.dormeno.app.ui.DiffActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Saves DiffActivity's edited sides: each changed side's bytes are written to its source file on
 * the IO dispatcher, the two sides independently, so a failure on one does not skip the other. A
 * side that was written becomes the new original. Afterwards the screen is unblocked; on success
 * it closes when [finishOnSave] is set, otherwise the first error is shown.
 */
class SaveTask(
    private val activity: DiffActivity,
    private val left: List<String>,
    private val right: List<String>,
    private val finishOnSave: Boolean,
    private val leftChanged: Boolean,
    private val rightChanged: Boolean,
    private val leftBytes: ByteArray,
    private val rightBytes: ByteArray,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        var leftDone = false
        var rightDone = false
        var error: Throwable? = null
        withContext(Dispatchers.IO) {
            if (leftChanged) {
                try {
                    UiHelpers.writeFile(activity, requireNotNull(activity.leftSource), leftBytes, null)
                    leftDone = true
                } catch (e: Throwable) {
                    error = error ?: e
                }
            }
            if (rightChanged) {
                try {
                    // Without a right file, both panes show the left file.
                    val target = activity.rightSource ?: activity.leftSource
                    UiHelpers.writeFile(activity, requireNotNull(target), rightBytes, null)
                    rightDone = true
                } catch (e: Throwable) {
                    error = error ?: e
                }
            }
        }
        activity.busy = false
        activity.binding.progressSpinner.visibility = View.GONE
        if (leftDone) activity.originalLeftLines = left
        if (rightDone) activity.originalRightLines = right
        activity.updateMenu()
        val failure = error
        if (failure == null) {
            Toast.makeText(activity, R.string.file_saved, Toast.LENGTH_SHORT).show()
            if (finishOnSave) activity.finish()
        } else {
            val message = failure.message
            Toast.makeText(
                activity,
                if (message.isNullOrBlank()) activity.getString(R.string.file_save_failed) else activity.getString(R.string.file_save_failed) + ": " + message,
                Toast.LENGTH_LONG
            ).show()
        }
    }
}
