/*
 * Runs saveFolderSettings on the store's IO dispatcher, catching any throwable, then updates the
 * store on the caller's context. On success it applies the result, reselects and expands the
 * folder if its entry was removed, and reports success; on failure it reports the error only when
 * an entry was removed.
 */
package app.ui

import kotlinx.coroutines.withContext

internal suspend fun ApplyFolderSettingsTask(
    store: BrowserViewModel,
    folderKey: String,
    request: BackupNode,
    name: String,
    callback: (success: Boolean, message: String?) -> Unit,
) {
    val result = runCatching {
        withContext(store.ioDispatcher) {
            saveFolderSettings(store, request, name)
        }
    }
    // Runs whether or not saving succeeded; its result decides reselection, expansion and whether
    // failure is reported.
    val removed = store.removeEntry(folderKey, true)
    val error = result.exceptionOrNull()

    if (error == null) {
        store.applyLoaded(result.getOrThrow(), removed)
        if (removed) {
            if (store.currentKey == folderKey) {
                store.selectedFile = store.filesByKey[folderKey] ?: store.selectedFile
            }
            store.expandNode(folderKey)
        }
        store.rebuildList()
        callback(true, null)
    } else {
        store.rebuildList()
        if (removed) {
            callback(false, error.message)
        }
    }
}
