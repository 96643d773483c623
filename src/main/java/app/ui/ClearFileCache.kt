/*
 * Looks up the path through the file scheme source on the IO dispatcher, evicts cached listings
 * and directory counts under the derived Android/data root, sets awaitingLockPath, then navigates
 * the view model to the found directory. Any lookup exception becomes null and only shows a
 * not-found toast.
 */
package app.ui
import com.dormeno.app.R

import android.widget.Toast
import app.fs2.FileSourceFactory
import app.fs2.XFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun clearFileCache(host: BrowserFragment, path: String) {
    val cacheDir = withContext(Dispatchers.IO) { runCatching { FileSourceFactory.forScheme("file").lookup(path) }.getOrNull() }
    if (cacheDir == null) {
        Toast.makeText(host.requireContext(), host.getString(R.string.file_not_found), Toast.LENGTH_SHORT).show()
        return
    }
    host.awaitingLockPath = true
    val vm = host.getViewModel()
    val appCacheRoot = "${b3.j_2.m1(cacheDir.path, "/Android/data")}/Android/data"

    // Evict all cached directory listings under the Android/data path.
    val keysToRemove = vm.childrenByKey.keys.filter { it.startsWith("f:file:$appCacheRoot") }
    // Keys are first copied into a list, so the live key set is not modified while it is being
    // filtered.
    keysToRemove.forEach { vm.childrenByKey.remove(it) }
    DirectoryCountCache.invalidate(
        XFile("file", appCacheRoot, true),
    )

    vm.navigate(cacheDir)
}
