/*
 * Loads an entry off the main thread. It stops if the result is null or the key is no longer in
 * checkedKeys. Otherwise it stores the decorated list and refreshes, but only when that list
 * differs from the cached one.
 */
package app.media

import app.fs2.XFile
import kotlinx.coroutines.withContext

internal suspend fun updateCacheCoroutine(presenter: FileBrowser, request: XFile, key: String) {
    val loaded = withContext(presenter.ioDispatcher) { LoadEntrySuspend(presenter, request, key) }
        ?: return
    if (!presenter.checkedKeys.contains(key)) return
    val decorated = presenter.decorateThumbnails(key, presenter.registerLoaded(loaded))
    if (presenter.childrenByKey[key] == decorated) return
    presenter.childrenByKey[key] = decorated
    presenter.refreshState()
}
