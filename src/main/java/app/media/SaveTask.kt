package app.media

import android.view.View
import android.widget.Toast
import com.dormeno.app.R
import com.dormeno.app.ui.DiffActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

/**
 * Saves DiffActivity's edited sides: DiffContinuation2 writes each changed side's bytes to its
 * source file on the IO dispatcher. A side that was written becomes the new original. Afterwards
 * the screen is unblocked; on success it closes when [finishOnSave] is set, otherwise the first
 * error is shown.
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
        val leftDone = Ref.BooleanRef()
        val rightDone = Ref.BooleanRef()
        val error = Ref.ObjectRef<Throwable?>()
        @Suppress("UNCHECKED_CAST")
        withContext(Dispatchers.IO, DiffContinuation2(leftChanged, rightChanged, activity, leftBytes, leftDone, error, rightBytes, rightDone, null) as suspend CoroutineScope.() -> Unit)
        activity.busy = false
        activity.binding.progressSpinner.visibility = View.GONE
        if (leftDone.element) activity.originalLeftLines = left
        if (rightDone.element) activity.originalRightLines = right
        activity.updateMenu()
        val failure = error.element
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
