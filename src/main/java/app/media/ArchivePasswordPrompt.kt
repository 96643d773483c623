/*
 * Works out the file that a transfer into the workspace would create, then starts the transfer,
 * asking first if that file already exists. The name is resolved and its existence checked on the
 * IO dispatcher, and a failed resolve ends with a toast. Only after the fragment's view binding is
 * checked does run build a confirm dialog or call runTransferTask with the same eight values.
 */
package app.media

import app.ui.BrowserFragment
import app.xfile.ArchiveExtraction
import app.fs2.FileSourceFactory
import app.fs2.XFile
import archive.ArchiveCallback
import com.google.android.material.dialog.MaterialAlertDialogBuilder as DialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Resolves the file a transfer will produce, asks before replacing an existing one,
 * then starts the transfer.
 */
class ArchivePasswordPrompt(
    private val workspace: XFile,
    private val archiveManager: BrowserFragment,
    private val delegate: String,
    private val callback: List<XFile>?,
    private val options: ArchiveCallback?,
    private val password: Boolean,
    private val extractJob: ArchiveExtraction?,
    private val geometry: String,
) {
    suspend fun run() {
        val fs = FileSourceFactory.fileSystemOf(workspace)
        // runCatching stops a resolve failure from escaping run, so it can be reported as a toast
        // below.
        val resultData = runCatching {
            withContext(Dispatchers.IO) {
                fs.resolve(workspace, delegate)
            }
        }

        // An exception without a message falls back to a fixed string resource for the toast text.
        resultData.exceptionOrNull()?.let { error ->
            val message = error.message ?: archiveManager.getString(2131624241)
            archiveManager.showToast(message)
            return
        }

        val target = resultData.getOrThrow()
        val exists = withContext(Dispatchers.IO) {
            fs.exists(target)
        }
        // The IO calls suspend, so the fragment's view may be gone by now. A null binding ends run
        // without showing anything.
        if (archiveManager._binding == null) {
            return
        }
        if (exists) {
            val builder = DialogBuilder(archiveManager.requireContext())
            builder.params.message = archiveManager.getString(
                2131624179,
                delegate
            )
            // A null listener means the cancel button only closes the dialog.
            builder.setNegativeButton(2131624211, null)
            // The confirm listener gets the same arguments that the else branch passes to
            // runTransferTask.
            builder.setPositiveButton(
                2131624213,
                ConfirmClickListener2(
                    archiveManager,
                    callback,
                    workspace,
                    target,
                    options,
                    password,
                    extractJob,
                    geometry
                )
            )
            builder.show()
            return
        } else {
            BrowserFragment.runTransferTask(
                archiveManager,
                callback,
                workspace,
                target,
                options,
                password,
                extractJob,
                geometry
            )
            return
        }
    }
}
