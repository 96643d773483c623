/*
 * Builds a cache entry for one key on the model's dispatcher, then updates the model. On success
 * it applies the entry and, if an entry existed before, restores selection and expansion. Either
 * outcome rebuilds the list.
 */
package app.ui

import kotlinx.coroutines.withContext
import kotlin.coroutines.cancellation.CancellationException

class AccountSyncJob(
    private val repository: ServerNode,
    private val model: BrowserViewModel,
    private val key: String
) {
    suspend fun run() {
        val result = runCatching {
            withContext(this@AccountSyncJob.model.dispatcher) {
                CreateEntryCoroutine(null, repository, model, key).invokeSuspend(Unit) as CacheEntry
            }
        }
        // runCatching also catches cancellation, so it is rethrown here rather than handled as a
        // load failure.
        result.exceptionOrNull()?.let { if (it is CancellationException) throw it }
        val hadEntry = model.removeEntry(key, true)
        result.fold(
            onSuccess = { item ->
                model.applyLoaded(item, hadEntry)
                if (hadEntry) {
                    if (model.currentKey == key) {
                        model.filesByKey[key].let { item2 -> 
                            val validItem = item2 ?: model.selectedFile
                            model.selectedFile = validItem
                        }
                    }
                    model.expandNode(key)
                }
                model.rebuildList()
            },
            onFailure = { e ->
                model.rebuildList()
                if (hadEntry) model.showError(e.message)
            }
        )
    }
}
