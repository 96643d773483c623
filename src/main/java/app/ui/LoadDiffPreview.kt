package app.ui

import android.content.Context
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.dialog.ServerConfig
import com.dormeno.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException
import androidx.lifecycle.LifecycleCoroutineScope

/**
 * The saved compare session's "sync one side" (ActivityTask kind 2, run by AddDiffPreview): both
 * sides are opened and compared with the progress shown in [view], then the copy dialog of the
 * compare screen syncs side [position] (0 left, 1 right) from the other one.
 */
suspend fun loadDiffPreview(
    dialog: AlertDialog,
    context: Context,
    position: Int,
    lifecycleOwner: LifecycleCoroutineScope,
    settings: ServerConfig,
    adapter: SessionUpdater,
    view: TextView?,
    callback: GitConfig
) {
    val diffPair = withContext(Dispatchers.IO) {
        loadComparisonFiles(context, settings)
    }
    var left = diffPair.first
    var right = diffPair.second
    // Either side missing: close the dialog and report instead of diffing.
    if (left == null || right == null) {
        dialog.dismiss()
        val string = context.getString(R.string.compare_load_failed, settings.name)
        DiffUtils.showToast(context, string)
        return
    }
    // Index of the opposite side: position 0 gives 1, 1 gives 0.
    val other = 1 - position
    // A session saved without options compares with the defaults.
    val options = settings.diffOptions ?: CompareOptions()
    val result = runCatching {
        DiffUtils.computeDiffTree(left, right, options, other, Dispatchers.IO) { progress ->
            view?.text = context.getString(2131624225, progress.entries, progress.diffs)
        }
    }
    val error = result.exceptionOrNull()
    if (error == null) {
        val unreadableRes = R.string.compare_sync_errors
        val emptyRes = R.string.compare_nothing_to_sync
        val diff = result.getOrThrow()
        dialog.dismiss()
        // Nothing to copy or delete; the message depends on whether any entries were unreadable.
        if (diff.copies.isEmpty() && diff.deletes.isEmpty()) {
            val res = context
            val resId = if (diff.unreadable.isEmpty()) emptyRes else unreadableRes
            val message = res.getString(resId)
            DiffUtils.showToast(res, message)
            return
        }
        val target = if (position == 0) left else right
        DiffUtils.showCompareDialog(
            context,
            lifecycleOwner,
            target,
            position,
            diff,
            options,
            adapter as (Any?) -> Unit,
            callback as (Any?) -> Unit
        )
        return
    }
    dialog.dismiss()
    // runCatching also captures cancellation; it is rethrown after dismissing so it still
    // propagates.
    if (error is CancellationException) {
        throw error
    }
    var message1 = error.message
    if (message1 == null) {
        message1 = context.getString(2131624321)
    }
    DiffUtils.showToast(context, message1)
    return
}
