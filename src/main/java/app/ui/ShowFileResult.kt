/*
 * Runs ParentDirLookup on the IO dispatcher and turns its outcome into UI on the caller's context.
 * A null file performs SetFlagLambda, a file opens a share dialog showing its path, and a failure
 * goes to FileStorage.showError. Nothing is shown if fileStorage stopped being active while the
 * lookup ran.
 */
package app.ui
import com.dormeno.app.R

import app.anim.FileStorage
import app.dialog.EntryItem
import app.dialog.MultiActionClickListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun showFileResult(
    fileStorage: FileStorage,
    onError: EntryItem,
    zipPath: String,
) {
    val lookup =
        withContext(Dispatchers.IO) {
            // The lookup's value is unwrapped from app.core.Result. A stored exception is rethrown
            // inside runCatching, so it reaches onFailure instead of being cast to File.
            runCatching { (ParentDirLookup(fileStorage, onError, null).invoke(this, null) as app.core.Result).value.also { v -> app.core.Result.exceptionOrNull(v)?.let { throw it } } as java.io.File? }
        }
    // This check runs after resuming from IO, so no dialog or error is shown for a finished or
    // inactive storage.
    if (!fileStorage.isActive()) return
    lookup.fold(
        onSuccess = { nativeFile ->
            if (nativeFile == null) {
                FileStorage.perform(fileStorage, SetFlagLambda(fileStorage, onError, zipPath, 0))
            } else {
                val ctx = fileStorage.context
                val b =
                    AlertDialogBuilder(ctx)
                        .setMessage(ctx.getString(R.string.share_result_message, nativeFile.path))
                        .setNegativeButton(R.string.action_dismiss, null)
                        .setPositiveButton(
                            R.string.action_share_result,
                            MultiActionClickListener(fileStorage, onError, zipPath, 16),
                        )
                // The shown dialog is passed to showDialog rather than left untracked.
                fileStorage.showDialog(b.show())
            }
        },
        onFailure = { e -> FileStorage.showError(fileStorage, e) },
    )
}
