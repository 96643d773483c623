package app.ui

import app.anim.FileStorage
import com.dormeno.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * Loads the entries of [storage] off the main thread and, if there are any, offers them
 * in a dialog; a failure is reported through the storage.
 */
private suspend fun shareFilesTask(storage: FileStorage) {
    val result = withContext(Dispatchers.IO) {
        LoadItemsCoroutine(storage)
    }

    // If the storage became inactive during loading, neither a dialog nor an error is shown.
    if (!storage.isActive()) return

    val error = result.exceptionOrNull()
    if (error == null) {
        val entries = result.getOrThrow()
        // An empty result shows nothing.
        if (entries.isEmpty()) return
        val builder = Dialogs.listDialog(
            storage.context, entries.map { it.first.displayName()
            })
        builder.z(R.string.save_folder_option) { _, _ ->
            FileStorage.save(storage, entries)
        }
        storage.showDialog(builder.C())
    } else {
        // Failures are reported through the storage rather than a dialog here.
        FileStorage.showError(storage, error)
    }
}

/** Launch block of the storage's save offer (ActionFunction02's default kind): runs [shareFilesTask]. */
class FileStorageJob(
    private val storage: FileStorage,
    completion: kotlin.coroutines.Continuation<*>?,
) : Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<Unit>, Any?> {
    override fun invoke(scope: kotlinx.coroutines.CoroutineScope, completion: kotlin.coroutines.Continuation<Unit>): Any? {
        val block: suspend () -> Unit = { shareFilesTask(storage) }
        return block.startCoroutineUninterceptedOrReturn(completion)
    }
}
