/*
 * Computes checksums for a file on the IO dispatcher and stores them, or one error line, as the
 * child list for its key, but only if that key is still expanded when the work ends.
 */
package app.media
import com.dormeno.app.R

import app.fs2.XFile
import kotlinx.coroutines.withContext

internal class PendingLoad(
    private val viewModel: FileBrowser,
    private val source: XFile,
    private val key: String,
) {
    suspend fun run() {
        val checksumResult = runCatching {
            withContext(viewModel.ioDispatcher) {
                app.dialog.DetailsProvider.checksums(source)
            }
        }
        // The key leaves flaggedKeys whether or not the checksums succeeded.
        viewModel.flaggedKeys.remove(key)
        if (key in viewModel.expandedKeys) {
            val lines = checksumResult.fold(
                onSuccess = { it },
                onFailure = { error ->
                    listOf(
                        viewModel.stringOf(R.string.label_checksum) to
                            (error.message ?: viewModel.stringOf(R.string.error_checksum_failed)),
                    )
                },
            )
            viewModel.childLists[key] = lines
            viewModel.refreshState()
        }
    }
}
