package app.ui
import com.dormeno.app.R

import app.fs2.XFile
import app.ui.FileHasher
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext

/**
 * Computes the entries for a single pending file and, if its key is still active, stores them
 * (or an error entry) in the shared UI state.
 */
internal suspend fun pendingFileLoader(
    repository: BrowserViewModel,
    key: String,
    file: XFile
) {
    // Hashing failures are captured rather than thrown, so the bookmarked key is always removed.
    runCatching {
        withContext(repository.dispatcher) { app.dialog.DetailsProvider.checksums(file) }
    }.also { result ->
        repository.bookmarkedKeys.remove(key)
        result.exceptionOrNull()?.let { if (it is CancellationException) throw it }
        // Results for keys no longer active are dropped without touching the list.
        if (key in repository.activeKeys2) {
            repository.errorStates[key] = result.getOrElse { error ->
                listOf(
                    repository.getLocalizedString(R.string.hash_error_title) to
                        (error.message ?: repository.getLocalizedString(R.string.hash_error_unknown))
                )
            }
            repository.rebuildList()
        }
    }
}
