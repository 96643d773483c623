/*
 * Resolves a directory path off the main thread and then merges the resulting nodes and locations
 * into the browser's shared state before refreshing it. The key set that stays checked is built
 * from the path, its ancestors and, for "s:" paths, the device's group key, plus the keys the load
 * returned. Every other key in checkedKeys is pruned. On failure the browser is refreshed and the
 * error is shown, and the fields assigned below are left as they were.
 */
package app.media

import app.fs2.XFile
import kotlinx.coroutines.withContext

internal suspend fun loadDirectoryListing(
    browser: FileBrowser,
    path: String,
    location: XFile,
    entries: ArrayList<Pair<String, XFile>>
) {
    val ancestorKeys = browser.ancestorKeys(path)
    // Sized for the ancestors plus the path itself; the set keeps insertion order, and a path that
    // is also an ancestor key is stored once.
    val pathKeys = LinkedHashSet<String>(ancestorKeys.size + 1).apply {
        addAll(ancestorKeys)
        add(path)
    }
    // Paths of the form "s:<key>" also expand the group of their device.
    val deviceKey = path.removePrefix("s:").takeIf { it != path }
    val device = deviceKey?.let { browser.deviceForKey(it) }
    // When no device matches the key, no group key is kept checked.
    val groupKey = if (device != null) "g:" + FileBrowser.groupId(device) else null
    val preloadedKeys = pathKeys + (if (groupKey != null) setOf(groupKey) else emptySet())
    val loadResult = runCatching {
        withContext(browser.ioDispatcher) {
            PathResolveCoroutine(browser, path, location, entries)
        }
    }
    val data = loadResult.getOrElse { err ->
        browser.refreshState()
        browser.showError(err.message)
        // The early return skips every browser update below.
        return
    }
    browser.setLastKey(data.currentKey)
    data.nodes.forEach { child -> browser.applyLoadedNode(child, markCanExpand = true) }
    data.locations.forEach { (key, loc) ->
        browser.locationsByKey[key] = loc
        browser.checkedKeys.add(key)
    }
    browser.checkedKeys.addAll(preloadedKeys)
    // Keys are added first and then pruned, so checkedKeys ends up holding exactly the preloaded,
    // location and node keys; older keys are removed under the set's lock.
    synchronized(browser.checkedKeys) {
        val finalChecked = preloadedKeys +
            data.locations.map { it.first } +
            data.nodes.map { it.key }
        browser.checkedKeys.retainAll { it in finalChecked }
    }
    browser.currentLocation = data.location
    browser.selectedKey = data.currentKey
    // This is null when the load reported no origin.
    browser.defaultTitle = data.origin?.let { "f:${it.scheme}:${it.path}" }
    browser.refreshState()
}
