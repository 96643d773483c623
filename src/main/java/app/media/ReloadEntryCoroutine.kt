package app.media

import app.ui.BrowserViewModel

import app.fs2.FileSourceFactory
import app.fs2.XFile
import kotlinx.coroutines.withContext

/**
 * Lists [file] again and replaces the children stored under [name]. On failure
 * the entry, its repo id and its registration are dropped. The callback gets
 * the outcome and the error message.
 */
suspend fun reloadEntryCoroutine(manager: BrowserViewModel, name: String, file: XFile, newName: String, callback: PasswordSaveLambda) {
    val result = runCatching {
        withContext(manager.ioDispatcher) {
            ListDirectoryContinuation(manager, file, newName)
        }
    }
    // The key is forgotten whether the listing worked or not. The returned flag says whether it
    // was selected, so selection can be restored.
    val wasSelected = BrowserViewModel.forgetKey(manager, name)
    val error = result.exceptionOrNull()
    if (error == null) {
        manager.childrenByKey[name] = manager.decorateThumbnails(name, result.getOrThrow().second)
        if (wasSelected) {
            manager.selectWithChildren(name)
        }
        manager.refreshState()
        callback.invoke(true, null)
        return
    }
    // Registry, children and checked state are only cleared when the entry had a repo id.
    val s = manager.repoIdsByUri.remove(name)
    if (s != null) {
        manager.repoLocations.remove(s)
        FileSourceFactory.registry.remove(s)
        manager.childrenByKey.remove(name)
        manager.checkedKeys.remove(name)
    }
    manager.refreshState()
    callback.invoke(false, error.message)
}
