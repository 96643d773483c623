package app.ui
import com.dormeno.app.R

import android.content.Context
import app.anim.FileStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.lifecycle.lifecycleScope
import app.dialog.EntryItem
import app.dialog.TrashTarget
import app.fs2.XFile
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

internal suspend fun confirmDelete(context: FileStorage, items: ArrayList<Any?>) {
    val pathsResult = runCatching {
        withContext(Dispatchers.IO) { TrashFilterLoader(context, null, items).invoke(this, null) as List<Pair<XFile, EntryItem>> }
    }
    // The lookup suspends, so the activity may have gone by now. No dialog or error is shown then.
    if (!context.isActive()) return

    pathsResult.onSuccess { paths ->
        if (paths.isNotEmpty()) {
            val names = paths.map { it.first.displayName() }
            val builder = AppHelpers.createConfirmDialog(context.context, names)
            // Items are removed only when the user confirms.
            builder.setPositiveButton(R.string.delete) { _, _ ->
                context.removeItems(paths)
            }
            context.showDialog(builder.create())
        }
    }.onFailure(context::showError)
}

/**
 * Deletes the listed trash items for good: a TargetUrlList of "trash" items without a volume (not
 * to the trash) runs as a transfer; when it has succeeded the pane refreshes through onConfirm.
 */
private fun FileStorage.removeItems(paths: List<Pair<XFile, EntryItem>>) {
    val targets = paths.map { TrashTarget(it.first, null) }
    AppHelpers.launchFileOperation(context, host!!.lifecycleScope, TargetUrlList(targets, false)) { succeeded: Any? ->
        if (succeeded == true) onConfirm!!.invoke()
        Unit
    }
}

/** Launch block of the trash browser's "delete for good" (ListActions kind 8): runs [confirmDelete]. */
class ConfirmDeleteContinuation(
    private val storage: FileStorage,
    completion: kotlin.coroutines.Continuation<*>?,
    private val items: ArrayList<Any?>,
) : Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<Unit>, Any?> {
    override fun invoke(scope: kotlinx.coroutines.CoroutineScope, completion: kotlin.coroutines.Continuation<Unit>): Any? {
        val block: suspend () -> Unit = { confirmDelete(storage, items) }
        return block.startCoroutineUninterceptedOrReturn(completion)
    }
}
