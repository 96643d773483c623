package app.ui

import androidx.lifecycle.lifecycleScope
import app.anim.FileStorage
import app.dialog.TrashStore
import com.dormeno.app.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * Loads the entries of [storage] off the main thread and, if there are any, offers them
 * in a dialog; a failure is reported through the storage.
 */
private suspend fun shareFilesTask(storage: FileStorage) {
    val result = withContext(Dispatchers.IO) {
        runCatching { FileStorage.getFileSystem().let { trash -> trash.listFiles(trash.root) } }
    }

    // If the storage became inactive during loading, neither a dialog nor an error is shown.
    if (!storage.isActive()) return

    val error = result.exceptionOrNull()
    if (error == null) {
        val entries = result.getOrThrow()
        // An empty result shows nothing.
        if (entries.isEmpty()) return
        val builder = MaterialAlertDialogBuilder(storage.context).setTitle(R.string.trash)
            .setItems(entries.map { it.getName() }.toTypedArray(), null)
        builder.setNegativeButton(R.string.cancel, null)
        // The button deletes the listed entries for good as a transfer task (TransferOperations.trash).
        builder.setPositiveButton(R.string.save_folder_option) { _, _ ->
            val targets = TrashStore(storage.context).filterNested(entries) as List<app.dialog.TrashTarget>
            AppHelpers.launchFileOperation(storage.context, storage.host!!.lifecycleScope, TargetUrlList(targets, false), ConfirmCallback(storage, 1))
        }
        storage.showDialog(builder.create())
    } else {
        // Failures are reported through the storage rather than a dialog here.
        FileStorage.showError(storage, error)
    }
}

/** Launch block of the storage's offer to empty the trash (StorageAction's default kind): runs [shareFilesTask]. */
class FileStorageJob(
    private val storage: FileStorage,
    completion: kotlin.coroutines.Continuation<*>?,
) : Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<Unit>, Any?> {
    override fun invoke(scope: kotlinx.coroutines.CoroutineScope, completion: kotlin.coroutines.Continuation<Unit>): Any? {
        val block: suspend () -> Unit = { shareFilesTask(storage) }
        return block.startCoroutineUninterceptedOrReturn(completion)
    }
}
