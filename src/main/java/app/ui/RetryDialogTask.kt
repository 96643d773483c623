/*
 * Resolves the archive output as a child named path under the source file's file system, then asks
 * the host fragment to create the archive. Both file-system calls run on the IO dispatcher. If the
 * child cannot be resolved, an error is shown and nothing is created. If load reports true for the
 * child, a dialog asks for confirmation first, and Cancel does nothing.
 */
package app.ui
import com.dormeno.app.R

import androidx.appcompat.app.AlertDialog
import app.archive.ArchiveFormat
import app.archive.CompressLevel
import app.fs2.FileDestination
import app.fs2.FileSourceFactory
import app.fs2.XFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RetryDialogTask(
    private val sourceFile: XFile,
    private val host: BrowserFragment,
    private val path: String,
    private val items: List<XFile>,
    private val callback: ArchiveFormat,
    private val showProgress: Boolean,
    private val target: FileDestination,
    private val tag: String,
    private val listener: CompressLevel,
    private val keepOpen: Boolean,
    private val extras: Map<String, String>,
) {
    suspend fun run() {
        val source = FileSourceFactory.fileSystemOf(sourceFile)
        val result =
            runCatching {
                // child may throw, and runCatching turns that into a failure instead of letting it
                // escape run.
                withContext(Dispatchers.IO) { source.child(sourceFile, path) }
            }
        result.onFailure { error ->
            host.showError(error.message?.takeIf(String::isNotBlank) ?: host.getString(R.string.error_generic))
            return
        }
        val renamed = result.getOrThrow()
        val exists = withContext(Dispatchers.IO) { source.load(renamed) }
        // Stops if the host's binding became null during the IO wait, so no dialog or archive is
        // started.
        if (host.binding == null) return
        // Both branches call createArchive with the same arguments, using the resolved child. The
        // conflict branch only adds the user's confirmation.
        if (exists) {
            AlertDialog.Builder(host.requireContext())
                .setMessage(host.getString(R.string.retry_conflict_message, path))
                .setNegativeButton(R.string.action_cancel, null)
                .setPositiveButton(R.string.retry_overwrite) { _, _ ->
                    host.createArchive(
                        items,
                        sourceFile,
                        renamed,
                        callback,
                        showProgress,
                        target,
                        tag,
                        listener,
                        keepOpen,
                        extras,
                    )
                }.show()
        } else {
            host.createArchive(
                items,
                sourceFile,
                renamed,
                callback,
                showProgress,
                target,
                tag,
                listener,
                keepOpen,
                extras,
            )
        }
    }
}
