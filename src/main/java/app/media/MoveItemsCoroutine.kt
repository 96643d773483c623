/*
 * Moves a selection in stages: it prunes the selected items on the IO dispatcher, resolves the
 * pending items against file, then starts a TransferState through TransferManager with duplicates
 * overwritten. Toasts report each outcome, and onDone receives the keys that were handled.
 */
package app.media
import com.dormeno.app.R

import android.content.Context
import app.dialogs.FormatUtils
import app.xfile.DuplicateAction
import app.fs2.XFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Перемещение выделения: прунинг [selected], резолв [pendingItems] относительно [file]
 * и запуск операции через [TransferManager].
 */
class MoveItemsCoroutine(
   private val context: Context, private val pendingItems: List<SelectedItem>, private val onDone: (List<Any?>) -> Unit, private val selected: List<SelectedItem>, private val file: XFile, private val appContext: Context?) {

  suspend fun run() {
    val pruned =
      withContext(Dispatchers.IO, PruneJob(selected)) as Int
    if (pruned > 0) {
      showToast(
        context,
        context.getString(R.string.remove_archive_groups_pruned, pruned))
    }
    if (pendingItems.isEmpty()) {
      onDone(selected.map { it.key })
      // The "nothing selected" toast appears only when no prune toast was shown, so the user sees
      // at most one message.
      if (pruned == 0) {
        showToast(context, context.getString(R.string.file_move_nothing_selected))
      }
      return
    }
    val resolved =
      withContext(Dispatchers.IO, FileEntryCollector(pendingItems, file))
    if (resolved.isEmpty()) {
      showToast(context, context.getString(R.string.file_move_nothing_resolved))
      return
    }
    val request =
      TransferState(SessionListSource(resolved),
         R.string.transfer_moving, FormatUtils.formatPath(file),
         IconLoader.resourceForScheme(file.scheme), null)
    request.detail = DuplicateAction.OVERWRITE
    // A null appContext throws inside runCatching. That failure is then shown as the error's
    // message, or as the backend-missing string when the message is null.
    runCatching { TransferManager.start(appContext!!, request) }.onSuccess { started ->
        if (!started) {
          // When start returns false, a move is already running and onDone is not called.
          showToast(context, context.getString(R.string.move_already_running))
          return
        }
        // The keys reported are the pending items followed by the selected ones.
        val actual = pendingItems + selected
        onDone(actual.map { it.key })
      }.onFailure { error ->
      showToast(
        context, error.message ?: context.getString(R.string.file_move_backend_missing))
      }
  }
}
