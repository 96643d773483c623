/*
 * Loads a single target on the IO dispatcher and applies the result to the browser only if no
 * newer load has changed loadSequence since this one started. On success it records nodes and
 * locations and trims checkedKeys to the load's keptKeys. The current location, selection and
 * title then fall back to the target, or to the origin, when the load gives no current key.
 */
package app.media

import app.fs2.XFile
import kotlinx.coroutines.withContext

internal suspend fun loadFileEntry(
    browser: FileBrowser,
    target: XFile,
    recursive: Boolean,
    origin: XFile?,
    requestId: Int
) {
    val loadResult = runCatching {
        withContext(browser.ioDispatcher) { LocationLoader(browser, target, recursive) }
    }
    // A newer load was started in the meantime; drop this result.
    if (requestId != browser.loadSequence) {
        return
    }
    // Cleared on both success and failure, but only for the request that is still current.
    browser.activeSessionKey = null
    val data = loadResult.getOrNull()
    if (data == null) {
        browser.refreshState()
        browser.showError(
            loadResult.exceptionOrNull()?.message
        )
        return
    }
    // The last key becomes the first loaded location's key and stays unchanged when there are
    // none.
    val firstLoadedKey = data.locations.firstOrNull()?.first
    if (firstLoadedKey != null) {
        browser.setLastKey(firstLoadedKey)
    }
    data.nodes.forEach { child -> browser.applyLoadedNode(child, markCanExpand = true) }
    data.locations.forEach { (key, loc) ->
        browser.locationsByKey[key] = loc
        browser.checkedKeys.add(key)
    }
    synchronized(browser.checkedKeys) {
        // Location keys added just above are dropped again unless keptKeys lists them.
        browser.checkedKeys.retainAll { key -> key in data.keptKeys }
    }
    browser.currentLocation = data.currentKey?.let { browser.locationsByKey[it] } ?: target
    // For example, scheme "smb" and path "/a" give the selection key "f:smb:/a".
    browser.selectedKey = data.currentKey ?: "f:${target.scheme}:${target.path}"
    browser.defaultTitle = data.currentKey
        ?: origin?.let { "f:${it.scheme}:${it.path}" }
    browser.refreshState()
}
